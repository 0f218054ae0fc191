package app.core;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import events.Event;
import events.EventSink;
import events.Registry;
import events.Subscriber;

/**
 * Subscribers are kept per event class; each class maps every subscriber to the executor that runs
 * it.
 */
class EventDispatcher implements Registry, EventSink {

    private final Map subscribers = new HashMap();
    private final Executor executor;
    private Queue pendingEvents = new ArrayDeque();

    EventDispatcher(Executor executor) {
        this.executor = executor;
    }

    /**
     * Runs the subscriber directly on the calling thread, not through its executor.
     */
    public static void dispatch(final Map.Entry entry, final Event event) {
        invokeSubscriber(entry, event);
    }

    private synchronized Set getSubscribers(Event event) {
        Map handlers = (Map) this.subscribers.get(event.getClass());
        return handlers == null ? java.util.Collections.emptySet() : handlers.entrySet();
    }

    private static void invokeSubscriber(Map.Entry entry, Event event) {
        ((Subscriber) entry.getKey()).handle(event);
    }

    @Override
    public synchronized void register(Class cls, Executor executor, Subscriber subscriber) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(executor);
        if (!this.subscribers.containsKey(cls)) {
            this.subscribers.put(cls, new ConcurrentHashMap());
        }
        ((ConcurrentHashMap) this.subscribers.get(cls)).put(subscriber, executor);
    }

    @Override
    public void register(Class cls, Subscriber subscriber) {
        register(cls, this.executor, subscriber);
    }

    void drainPending() {
        Queue pendingEvents;
        // The queue is taken and nulled under the lock and then walked outside it. Once nulled it
        // is never recreated, so any later call finds null and does nothing.
        synchronized (this) {
            pendingEvents = this.pendingEvents;
            if (pendingEvents != null) {
                this.pendingEvents = null;
            } else {
                pendingEvents = null;
            }
        }
        if (pendingEvents != null) {
            Iterator it = pendingEvents.iterator();
            while (it.hasNext()) {
                post((Event) it.next());
            }
        }
    }

    public void post(Event event) {
        Preconditions.checkNotNull(event);
        // While the pending queue exists, events are queued instead of dispatched
        synchronized (this) {
            Queue queue = this.pendingEvents;
            if (queue != null) {
                queue.add(event);
                return;
            }
        }
        // One task is created per subscriber, and each runs on that subscriber's own executor.
        for (Map.Entry entry : (Set<Map.Entry>) getSubscribers(event)) {
            ((Executor) entry.getValue()).execute(new DispatchTask(entry, event));
        }
    }
}
