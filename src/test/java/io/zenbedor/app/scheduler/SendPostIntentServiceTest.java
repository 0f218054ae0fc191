package io.zenbedor.app.scheduler;

import static io.zenbedor.app.scheduler.SendingFixture.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.prefs.DataStore;
import app.prefs.SettingStore;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.scheduler.base.AutomationService;
import io.zenbedor.app.scheduler.queue.QueuePostService;
import telegram.TelegramSender;

/** App-channel sends: SendPostService hands the post to SendPostIntentService, which drives the chat app. */
@RunWith(RobolectricTestRunner.class)
public class SendPostIntentServiceTest {
    private static final String TELEGRAM = "org.telegram.messenger";

    @BeforeClass
    public static void startServer() {
        standin.StandIn.start();
    }

    private AccessibilityNodeInfo input;
    private AccessibilityNodeInfo sendButton;

    /** Signed in, Telegram installed, the automation service on and Telegram's chat on screen. */
    @Before
    public void setUp() {
        SendingFixture.signIn();
        Context app = MyApplication.getInstance();
        ComponentName launcher = new ComponentName(TELEGRAM, "org.telegram.ui.LaunchActivity");
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);

        AutomationService service = Robolectric.setupService(AutomationService.class);
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        ReflectionHelpers.callInstanceMethod(info, "setComponentName",
                ReflectionHelpers.ClassParameter.from(ComponentName.class, new ComponentName(app, AutomationService.class)));
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(info));

        input = AccessibilityNodeInfo.obtain();
        input.setEditable(true);
        sendButton = AccessibilityNodeInfo.obtain();
        sendButton.setText("Send");
        sendButton.setClickable(true);
        AccessibilityNodeInfo chat = AccessibilityNodeInfo.obtain();
        chat.setPackageName(TELEGRAM);
        shadowOf(chat).addChild(input);
        shadowOf(chat).addChild(sendButton);
        shadowOf(service).setRootInActiveWindow(chat);
    }

    private static Post scheduleTelegram(boolean includesLocation, Contact... contacts) {
        Post post = new Post();
        post.setTypeId(8);
        post.setCaption("Hello");
        post.setScheduleDate(System.currentTimeMillis());
        post.setIncludesLocation(includesLocation);
        post.setContacts(Arrays.asList(contacts));
        return SendingFixture.localPost(SendingFixture.repository().schedulePost(post).blockingFirst().getId());
    }

    /** Runs the hand-off the app starts: SendPostService, then SendPostIntentService. */
    private static void runSend() {
        Robolectric.buildService(SendPostService.class, SendingFixture.nextService()).create().startCommand(0, 1);
        Intent handOff = SendingFixture.nextService();
        assertEquals(SendPostIntentService.class.getName(), handOff.getComponent().getClassName());
        Robolectric.buildIntentService(SendPostIntentService.class, handOff).create().handleIntent();
    }

    /** The chats the sender opened until the post was recorded as sent. */
    private static List<String> chatsOpenedUntilDone(Post post) {
        List<String> chats = new ArrayList<>();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent started;
            while ((started = shadowOf(MyApplication.getInstance()).getNextStartedActivity()) != null) {
                if (TELEGRAM.equals(started.getPackage())) chats.add(started.getDataString());
            }
            return "done".equals(SendingFixture.localPost(post.getId()).getPostStatus());
        });
        return chats;
    }

    /** A Telegram post with the location on is typed into the contact's chat behind a map link, sent, and recorded as done. */
    @Test
    public void telegramPostIsTypedBehindTheMapLinkAndSent() {
        Location here = new Location("gps");
        here.setLatitude(48.5);
        here.setLongitude(2.25);
        DataStore.setLatitude(here);
        DataStore.setLongitude(here);
        Post post = scheduleTelegram(true, new Contact("Ann", "Ann"));

        TelegramSender.startSendPost(MyApplication.getInstance(), post.getId(), 3, false, post.getScheduleDate(), true);
        runSend();

        assertEquals(Collections.singletonList("https://t.me/Ann"), chatsOpenedUntilDone(post));
        assertEquals("\ud83d\udccd https://www.google.com/maps/place/48.500000+2.250000/@48.500000,2.250000,15z\nHello",
                String.valueOf(shadowOf(input).getPerformedActionsWithArgs().get(0).second
                        .getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE)));
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(sendButton).getPerformedActions());
    }

    /** Sending again to the recipients a send missed reaches only them, with the caption alone. */
    @Test
    public void retryGoesOnlyToTheFailedRecipients() {
        Contact ben = new Contact("Ben", "Ben");
        Post post = scheduleTelegram(false, new Contact("Ann", "Ann"), ben);

        TelegramSender.startSendPostService(MyApplication.getInstance(), post.getId(), 3, true, post.getScheduleDate(),
                Collections.singletonList(ben), false);
        runSend();

        assertEquals(Collections.singletonList("https://t.me/Ben"), chatsOpenedUntilDone(post));
        assertEquals("Hello", String.valueOf(shadowOf(input).getPerformedActionsWithArgs().get(0).second
                .getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE)));
    }

    /** Stopping a send from its notification after the worker handed the post on and ended records the send as failed. */
    @Test
    public void stopDuringARunningSendRecordsItAsFailed() {
        Post post = scheduleTelegram(false, new Contact("Ann", "Ann"));
        TelegramSender.startSendPost(MyApplication.getInstance(), post.getId(), 3, false, post.getScheduleDate(), true);
        ServiceController<SendPostService> sender = Robolectric.buildService(SendPostService.class, SendingFixture.nextService()).create().startCommand(0, 1);
        Robolectric.buildIntentService(SendPostIntentService.class, SendingFixture.nextService()).create().handleIntent().destroy();

        sender.withIntent(new Intent(MyApplication.getInstance(), SendPostService.class).putExtra("force_stop", true)).startCommand(0, 2);

        await(() -> "failed".equals(SendingFixture.localPost(post.getId()).getPostStatus()));
    }

    /** A post queued behind a retry with a map link goes out through the same services to its own contact, with its own caption. */
    @Test
    public void aQueuedSendCarriesNothingOverFromTheOneBefore() {
        SettingStore.setCountdownEnabled(false);
        Location here = new Location("gps");
        here.setLatitude(48.5);
        here.setLongitude(2.25);
        DataStore.setLatitude(here);
        DataStore.setLongitude(here);
        Contact ben = new Contact("Ben", "Ben");
        Post retried = scheduleTelegram(true, new Contact("Ann", "Ann"), ben);
        Post queued = scheduleTelegram(false, new Contact("Cara", "Cara"));
        TelegramSender.startSendPostService(MyApplication.getInstance(), retried.getId(), 3, true, retried.getScheduleDate(),
                Collections.singletonList(ben), false);
        ServiceController<SendPostService> sender = Robolectric.buildService(SendPostService.class, SendingFixture.nextService()).create().startCommand(0, 1);
        SendPostIntentService worker = Robolectric.buildIntentService(SendPostIntentService.class, SendingFixture.nextService()).create().handleIntent().get();
        ServiceController<QueuePostService> queue = Robolectric.buildService(QueuePostService.class).create();
        QueuePostService.enqueuePost(MyApplication.getInstance(), queued.getId(), queued.getScheduleDate());
        queue.withIntent(SendingFixture.nextService()).startCommand(0, 1);
        assertEquals(Collections.singletonList("https://t.me/Ben"), chatsOpenedUntilDone(retried));

        queue.withIntent(SendingFixture.nextService()).startCommand(0, 2);
        // the queue starts the next send: the same SendPostService, then the same worker's next intent
        sender.withIntent(SendingFixture.nextService()).startCommand(0, 2);
        worker.onHandleIntent(SendingFixture.nextService());

        assertEquals(Collections.singletonList("https://t.me/Cara"), chatsOpenedUntilDone(queued));
        List<Pair<Integer, Bundle>> typed = shadowOf(input).getPerformedActionsWithArgs();
        assertEquals("Hello", String.valueOf(typed.get(typed.size() - 1).second
                .getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE)));
    }
}
