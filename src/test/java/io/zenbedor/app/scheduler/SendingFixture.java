package io.zenbedor.app.scheduler;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.zenbedor.app.AppStart;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.model.bean.AlertBean;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.params.SignUpParam;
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

    /** The stand-in, started before the app first reads its base URL (a test class's @BeforeClass). */
    public static void startServer() {
        StandIn.start();
    }

    public static void signIn() {
        StandIn.start();
        AppStart.onDevice();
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
        return localPost(repository().schedulePost(post).blockingFirst().getId());
    }

    /** The post's local copy; it is handed over on the main thread, so the main looper runs meanwhile. */
    public static Post localPost(int id) {
        Post[] local = new Post[1];
        repository().loadLocalPost(id).subscribe(p -> local[0] = p);
        await(() -> local[0] != null);
        return local[0];
    }

    /** Runs the main looper until the condition holds (the app works on background threads too). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next service the app started. */
    public static Intent nextService() {
        Intent[] next = new Intent[1];
        await(() -> {
            // Firebase Analytics starts its own measurement service beside the app's
            do {
                next[0] = shadowOf(MyApplication.getInstance()).getNextStartedService();
            } while (next[0] != null && next[0].getComponent() != null
                    && next[0].getComponent().getClassName().startsWith("com.google.android.gms."));
            return next[0] != null;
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
