package io.zenbedor.app.scheduler;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.model.bean.AlertBean;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.params.SignUpParam;
import io.zenbedor.app.ui.login.StandInSession;
import standin.StandIn;

/**
 * What the sending tests share: an account signed up (and in) on the server stand-in, posts
 * scheduled through the app's data layer, and waiting for what the app starts in the background.
 */
public final class SendingFixture {
    private static int accounts;

    private SendingFixture() {
    }

    public static DataRepository repository() {
        return MyApplication.getInstance().getDataRepository();
    }

    public static void signIn() {
        StandIn.start();
        SignUpParam param = new SignUpParam();
        param.setName("Ann");
        param.setEmail("sender" + (++accounts) + "." + System.nanoTime() + "@example.com");
        param.setPassword("secret123");
        param.setRepeatedPassword("secret123");
        repository().signUpWithEmail(param).blockingFirst();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    /** A pending post of the given type for one contact, on the stand-in and in the local database. */
    public static Post schedule(int typeId, long time) {
        return schedule(typeId, time, null);
    }

    public static Post schedule(int typeId, long time, AlertBean alert) {
        Post post = new Post();
        post.setAlertBean(alert);
        post.setTypeId(typeId);
        post.setCaption("Hello");
        post.setScheduleDate(time);
        List<Contact> contacts = new ArrayList<>();
        contacts.add(new Contact("Ann", "+15550100"));
        post.setContacts(contacts);
        int id = repository().schedulePost(post).blockingFirst().getId();
        return localPost(id);
    }

    /** The post as stored locally, read as the app reads it (delivered on the main looper). */
    public static Post localPost(long id) {
        return first(repository().loadLocalPost(id));
    }

    /** The post as the stand-in has it, read as the app reads it (delivered on the main looper). */
    public static Post remotePost(long id) {
        return first(repository().loadRemotePost(id));
    }

    /**
     * The first item of an observable that delivers on the main thread: subscribes, then runs the
     * main looper until the item (or an error) arrives, as the app's screens receive it.
     */
    public static <T> T first(Observable<T> observable) {
        AtomicReference<T> item = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicBoolean completed = new AtomicBoolean();
        Disposable subscription = observable.take(1).subscribe(item::set, error::set, () -> completed.set(true));
        try {
            await(() -> item.get() != null || error.get() != null || completed.get());
        } finally {
            subscription.dispose();
        }
        if (error.get() != null) throw new AssertionError(error.get());
        if (item.get() == null) throw new AssertionError("completed without an item");
        return item.get();
    }

    /** Runs the main looper until the condition holds (the app works on background threads too). */
    public static void await(BooleanSupplier condition) {
        StandInSession.await(condition, 30_000);
    }

    /**
     * Firebase Analytics' own service: Analytics starts it by itself whenever it logs (on a device
     * too), so it says nothing about what the app sends.
     */
    private static final String ANALYTICS_SERVICE = "com.google.android.gms.measurement.AppMeasurementService";

    /** The next service the app started (Analytics' own service passed over). */
    public static Intent nextService() {
        Intent[] next = new Intent[1];
        await(() -> {
            Intent started;
            while ((started = shadowOf(MyApplication.getInstance()).getNextStartedService()) != null) {
                if (started.getComponent() == null
                        || !ANALYTICS_SERVICE.equals(started.getComponent().getClassName())) {
                    next[0] = started;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** The next activity the app started. */
    public static Intent nextActivity() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(MyApplication.getInstance()).getNextStartedActivity()) != null);
        return next[0];
    }
}
