package io.zenbedor.app.ui.sending;

import static io.zenbedor.app.ui.home.HomeTests.await;
import static io.zenbedor.app.ui.home.HomeTests.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.accessibility.AccessibilityManager;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.scheduler.base.AutomationService;
import io.zenbedor.app.ui.home.HomeTests;
import sending.ActionLog;
import sending.AttachmentCallback;
import sending.AttachmentHandler;

/** A post's send sessions and the outcome per recipient, from the local send log. */
@RunWith(RobolectricTestRunner.class)
public class SendResultsTest {

    private static final int POST_ID = 7001;

    @BeforeClass
    public static void startServer() {
        HomeTests.startServer();
    }

    @Before
    public void setUp() {
        HomeTests.start();
        HomeTests.signIn();
    }

    /** The post and one session of it: a batch per recipient, Ben's failed. */
    private static AttachmentHandler sentOnce(Contact... recipients) {
        LocalDataSourceImpl db = MyApplication.getInstance().getLocalDataSource();
        Post post = new Post();
        post.setId(POST_ID);
        post.setCaption("Water the plants");
        post.setContacts(Arrays.asList(recipients));
        db.addPost(post);
        AttachmentHandler sending = new AttachmentHandler();
        sending.setPostId(POST_ID);
        sending.setStartTime(1_700_000_000_000L);
        sending.setFinishTime(1_700_000_060_000L);
        sending.setId(db.addSending(sending));
        for (Contact c : recipients) {
            addBatch(db, sending, c.getContactName(), c.getPhoneNumber(), c.getContactName().equals("Ben"));
        }
        return db.getSendingList(POST_ID).get(0);
    }

    private static void addBatch(LocalDataSourceImpl db, AttachmentHandler sending, String name, String number, boolean failed) {
        AttachmentCallback batch = new AttachmentCallback(sending);
        batch.setTotalRecipientsCount(1);
        batch.setTotalRecipientsFound(failed ? 0 : 1);
        batch.setFailed(failed);
        batch.setFailure(failed ? 9 : 0);
        batch.setId(db.addSendingBatch(batch));
        ActionLog recipient = new ActionLog(batch);
        recipient.setRecipientName(name);
        recipient.setContact(number);
        recipient.setFailed(failed);
        db.addSendingRecipient(recipient);
    }

    @Test
    public void aSessionOpensItsBatchesAndFailureAndSuccessKeepTheirOwn() {
        sentOnce(new Contact("Ola", "+15550100"), new Contact("Ben", "+15550101"));
        // as the post menu's "View results" starts it
        Intent results = new Intent(RuntimeEnvironment.getApplication(), SendingListActivity.class);
        results.putExtra("postId", Integer.valueOf(POST_ID));
        SendingListActivity list = Robolectric.buildActivity(SendingListActivity.class, results).setup().get();
        await(() -> shows(list.getWindow().getDecorView(), "Code: n/a"));

        list.findViewById(R.id.content_view).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SendingObjectActivity.class.getName(), detail.getComponent().getClassName());
        SendingObjectActivity session = Robolectric.buildActivity(SendingObjectActivity.class, detail).setup().get();
        View screen = session.getWindow().getDecorView();
        await(() -> shows(screen, "1 of 1 sent") && shows(screen, "0 of 1 sent"));

        clickText(screen, "Failure");
        await(() -> ((RecyclerView) session.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 3);
        await(() -> shows(screen, "0 of 1 sent"));
        assertFalse(shows(screen, "1 of 1 sent"));
        clickText(screen, "Success");
        await(() -> ((RecyclerView) session.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 3);
        await(() -> shows(screen, "1 of 1 sent"));
        assertFalse(shows(screen, "0 of 1 sent"));
        clickText(screen, "All");
        await(() -> shows(screen, "1 of 1 sent") && shows(screen, "0 of 1 sent"));
    }

    @Test
    public void theHeaderTellsAFailedFromAStoppedSession() {
        AttachmentHandler sending = sentOnce(new Contact("Ola", "+15550100"));
        sending.setFailed(true);
        sending.setFailure(9);
        View failed = openSession(sending).getWindow().getDecorView();
        await(() -> shows(failed, "Status 9"));
        assertFalse(shows(failed, "Skipped"));

        sending.setFailed(false);
        sending.setFailure(0);
        sending.setForceStopped(true);
        View stopped = openSession(sending).getWindow().getDecorView();
        await(() -> shows(stopped, "Skipped"));
        assertFalse(shows(stopped, "Status 9"));
    }

    @Test
    public void confirmingTheRowActionDeletesTheSession() {
        sentOnce(new Contact("Ola", "+15550100"));
        Intent results = new Intent(RuntimeEnvironment.getApplication(), SendingListActivity.class).putExtra("postId", Integer.valueOf(POST_ID));
        SendingListActivity list = Robolectric.buildActivity(SendingListActivity.class, results).setup().get();
        await(() -> shows(list.getWindow().getDecorView(), "Code: n/a"));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // the row's "more" menu item
        ReflectionHelpers.callInstanceMethod(rows.findViewHolderForAdapterPosition(0), "handleMenuItem",
                ReflectionHelpers.ClassParameter.from(MenuItem.class, new RoboMenuItem(R.id.sending_repeat)));
        ShadowDialog.getLatestDialog().findViewById(R.id.secondBtn).performClick();
        await(() -> !shows(list.getWindow().getDecorView(), "Code: n/a"));
        assertTrue(MyApplication.getInstance().getLocalDataSource().getSendingList(POST_ID).isEmpty());
    }

    @Test
    public void resendOffersTheRecipientNotReached() {
        accessibilityServiceOn();
        SendingObjectActivity session = openSession(sentOnce(new Contact("Ben", "+15550101")));
        await(() -> shadowOf(session).getOptionsMenu().findItem(R.id.action_send).isVisible());
        shadowOf(session).clickMenuItem(R.id.action_send);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        await(() -> shows(picker.getWindow().getDecorView(), "Ben"));
        assertFalse(picker.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        picker.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(picker.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void aSessionThatReachedEveryoneOffersNoResend() {
        SendingObjectActivity session = openSession(sentOnce(new Contact("Ola", "+15550100")));
        long loaded = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > loaded);
        assertFalse(shadowOf(session).getOptionsMenu().findItem(R.id.action_send).isVisible());
    }

    private static SendingObjectActivity openSession(AttachmentHandler sending) {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), SendingObjectActivity.class).putExtra("sending", sending);
        SendingObjectActivity session = Robolectric.buildActivity(SendingObjectActivity.class, detail).setup().get();
        await(() -> shows(session.getWindow().getDecorView(), "1 of 1 sent") || shows(session.getWindow().getDecorView(), "0 of 1 sent"));
        return session;
    }

    /** The automation service running and switched on in the accessibility settings. */
    public static void accessibilityServiceOn() {
        Robolectric.setupService(AutomationService.class);
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        ReflectionHelpers.callInstanceMethod(info, "setComponentName",
                ReflectionHelpers.ClassParameter.from(ComponentName.class,
                        new ComponentName("io.zenbedor.app", AutomationService.class.getName())));
        AccessibilityManager manager = (AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(manager).setEnabledAccessibilityServiceList(Collections.singletonList(info));
    }

    private static void clickText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) clickText(group.getChildAt(i), text);
        }
    }
}
