package io.zenbedor.app.scheduler;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.model.bean.AlertBean;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.ui.login.StandInSession;

/**
 * What the sending tests share: a signed-in account on the server stand-in, posts scheduled
 * through the app's data layer, and the services the app starts.
 */
public final class SendingFixture {
    private static int accounts;

    private SendingFixture() {
    }

    public static DataRepository repository() {
        return MyApplication.getInstance().getDataRepository();
    }

    public static void signIn() {
        StandInSession.start();
        StandInSession.signUp("sender" + (++accounts) + "." + System.nanoTime() + "@example.com", "secret123", true);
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
        return repository().loadLocalPost(id).blockingFirst();
    }

    /** The next service the app started (waiting for background work to start it). */
    public static Intent nextService() {
        Intent[] next = new Intent[1];
        StandInSession.await(() -> (next[0] = shadowOf(MyApplication.getInstance()).getNextStartedService()) != null);
        return next[0];
    }
}
