/*
 * Keeps one shared state value for a set of listeners, guarded by a single lock. The first
 * listener added triggers getInitialState and onActive, and removing the last one triggers
 * onInactive, so a subclass only does its work while someone is listening. Each new listener gets
 * the current state at once. Later changes from setState go to taskExecutor as one Runnable that
 * passes the state to every listener registered at that moment.
 */
package constraints;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ConstraintTracker {
    private static final String TAG = E1.k_2.f("ConstraintTracker");
    protected final Context appContext;
    protected final O1.a_2 taskExecutor;
    private final Object lock = new Object();
    /**
     * Insertion-ordered, so listeners are notified in the order they were added; adding the same
     * listener twice is ignored and sends no second initial state.
     */
    private final Set listeners = new LinkedHashSet();
    Object state;

    ConstraintTracker(Context context, O1.a_2 taskExecutor) {
        this.appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public void addListener(I1.a_2 listener) {
        synchronized(this.lock) {
            if (this.listeners.add(listener)) {
                if (this.listeners.size() == 1) {
                    this.state = this.getInitialState();
                    E1.k_2.c().a(TAG, String.format("%s: initial state = %s", this.getClass().getSimpleName(), this.state));
                    this.onActive();
                }

                listener.a(this.state);
            }

        }
    }

    public abstract Object getInitialState();

    public void removeListener(I1.a_2 listener) {
        synchronized(this.lock) {
            if (this.listeners.remove(listener) && this.listeners.isEmpty()) {
                this.onInactive();
            }

        }
    }

    public void setState(final Object newState) {
        synchronized(this.lock) {
            // Skips a value equal to the current one by identity or by equals, so setting the same
            // value twice sends no update; null replacing a non-null state still counts as a
            // change, while null over null does not.
            if (this.state != newState && (this.state == null || !this.state.equals(newState))) {
                this.state = newState;
                // The snapshot is taken under the lock, so listeners added or removed while the
                // Runnable runs do not change this round of notifications.
                final List listenersCopy = new ArrayList(this.listeners);
                this.taskExecutor.a().execute(new Runnable() {
                    public void run() {
                        Iterator iterator = listenersCopy.iterator();

                        while(iterator.hasNext()) {
                            I1.a_2 listener = (I1.a_2)iterator.next();
                            listener.a(ConstraintTracker.this.state);
                        }

                    }
                });
            }

        }
    }

    public abstract void onActive();

    public abstract void onInactive();
}
