package io.zenbedor.app.ui.settings;

import static io.zenbedor.app.ui.login.StandInSession.await;
import static io.zenbedor.app.ui.login.StandInSession.codeFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.provider.FirebaseInitProvider;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.broadcast.BroadcastHelper;
import app.forwarding.SchedulerConfig;
import app.prefs.RingtoneSettings;
import app.util2.NotificationUtils;
import app.prefs.SettingStore;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.params.SignUpParam;
import io.zenbedor.app.ui.addemails.AddEmailActivity;
import io.zenbedor.app.ui.login.LoginPhoneActivity;
import io.zenbedor.app.ui.login.StandInSession;
import io.zenbedor.app.ui.signin.SignInActivity;
import io.zenbedor.app.utils.attachment.AttachmentUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInSession.start();
    }

    @Before
    public void setUp() {
        StandInSession.onDevice();
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // Crashlytics, set up with the app, ends the test JVM on any background failure
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static String getString(int id) {
        return MyApplication.getInstance().getString(id);
    }

    private static String nameOnServer(String email) {
        SignUpParam param = new SignUpParam();
        param.setEmail(email);
        param.setPassword("secret123");
        return MyApplication.getInstance().getDataRepository().loginWithEmail(param).blockingFirst().getProfile().getName();
    }

    @Test
    public void editedNameReachesTheServer() {
        StandInSession.signUp("nora.settings@example.com", "secret123", true);
        SettingsActivity activity = open();

        ((EditText) activity.findViewById(R.id.edit_name)).setText("Nora Blue");
        activity.findViewById(R.id.btn_save_name).performClick();

        await(() -> activity.findViewById(R.id.btn_save_name).getVisibility() != View.VISIBLE);
        assertEquals("Nora Blue", nameOnServer("nora.settings@example.com"));
    }

    @Test
    public void countdownSwitchPersists() {
        StandInSession.signUp("cole.settings@example.com", "secret123", true);
        boolean before = SettingStore.isCountdownEnabled();

        open().findViewById(R.id.layout_countdown_timer).performClick();

        assertEquals(!before, SettingStore.isCountdownEnabled());
        assertEquals(!before, ((CompoundButton) open().findViewById(R.id.switch_countdown_timer)).isChecked());
    }

    @Test
    public void logoutReturnsToSignIn() {
        StandInSession.signUp("lea.settings@example.com", "secret123", true);
        SettingsActivity activity = open();

        activity.findViewById(R.id.layout_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.secondBtn).performClick();

        Intent next = StandInSession.nextStarted();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MyApplication.getInstance().getLocalDataSource().getUser() == null);
    }

    @Test
    public void deletedAccountIsGoneFromTheServer() {
        StandInSession.signUp("dan.settings@example.com", "secret123", true);
        SettingsActivity activity = open();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_delete_account));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(R.id.secondBtn).performClick();

        await(() -> getString(R.string.msg_account_deleted).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(SignInActivity.class.getName(), StandInSession.nextStarted().getComponent().getClassName());
        SignUpParam param = new SignUpParam();
        param.setEmail("dan.settings@example.com");
        param.setPassword("secret123");
        assertFalse(MyApplication.getInstance().getDataRepository().loginWithEmail(param).blockingFirst().getMessage().equals("valid"));
    }

    private static View rowOf(SettingsActivity activity, String email) {
        RecyclerView list = activity.findViewById(R.id.recycler_emails);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (email.contentEquals(((TextView) row.findViewById(R.id.enter_email)).getText())) return row;
        }
        return null;
    }

    private static Email localEmail(String address) {
        for (Email e : MyApplication.getInstance().getLocalDataSource().getEmails().blockingFirst()) {
            if (address.equals(e.getUserName())) return e;
        }
        return null;
    }

    @Test
    public void addedSenderEmailBecomesDefaultThenIsDeleted() {
        StandInSession.signUp("ivy.settings@example.com", "secret123", true);
        SettingsActivity activity = open();

        activity.findViewById(R.id.btn_add_email).performClick();
        ShadowActivity.IntentForResult addEmail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddEmailActivity.class.getName(), addEmail.intent.getComponent().getClassName());
        MyApplication.getInstance().getDataRepository().addEmail("ivy.work@example.com").blockingFirst();
        MyApplication.getInstance().getDataRepository().verifyEmail(codeFor("ivy.work@example.com"), 0, "ivy.work@example.com").blockingFirst();
        shadowOf(activity).receiveResult(addEmail.intent, Activity.RESULT_OK, null);
        await(() -> rowOf(activity, "ivy.work@example.com") != null);

        rowOf(activity, "ivy.work@example.com").findViewById(R.id.defaultButton).performClick();
        await(() -> localEmail("ivy.work@example.com").getIsDefault());
        await(() -> !rowOf(activity, "ivy.work@example.com").findViewById(R.id.defaultButton).isEnabled());

        rowOf(activity, "ivy.work@example.com").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.menu_delete).performClick();
        await(() -> localEmail("ivy.work@example.com") == null);
        await(() -> rowOf(activity, "ivy.work@example.com") == null);
    }

    @Test
    public void saveShowsOnlyForAChangedNameOfAtMost128Characters() {
        StandInSession.signUp("amy.settings@example.com", "secret123", true);
        SettingsActivity activity = open();
        EditText name = activity.findViewById(R.id.edit_name);
        View save = activity.findViewById(R.id.btn_save_name);

        name.setText("Amy Stone");
        assertEquals(View.VISIBLE, save.getVisibility());
        name.setText("   ");
        assertEquals(View.INVISIBLE, save.getVisibility());
        name.setText("Ann");
        assertEquals(View.INVISIBLE, save.getVisibility());
        name.setText(new String(new char[129]).replace('\0', 'a'));
        assertEquals(View.INVISIBLE, save.getVisibility());
    }

    @Test
    public void autoLockIsStoredOnlyOnceTheDeviceAdminIsGranted() {
        StandInSession.signUp("abe.settings@example.com", "secret123", true);
        SettingsActivity activity = open();
        CompoundButton autoLock = activity.findViewById(R.id.switch_enab_auto_lock);

        activity.findViewById(R.id.layout_enab_auto_lock).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertFalse(SettingStore.isAutoLockEnabled());
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertFalse(autoLock.isChecked());
        assertFalse(SettingStore.isAutoLockEnabled());

        activity.findViewById(R.id.layout_enab_auto_lock).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(autoLock.isChecked());
        assertTrue(SettingStore.isAutoLockEnabled());
    }

    @Test
    public void cameraPictureIsUploadedAsTheAvatar() throws Exception {
        StandInSession.signUp("eve.settings@example.com", "secret123", true);
        SettingsActivity activity = open();
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});

        activity.findViewById(R.id.img_profile).performClick();
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        sources.performItemClick(sources.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<Attach> picked = new ArrayList<>();
        picked.add(AttachmentUtils.attachFromFile(photo));
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("attachment", picked));

        await(() -> String.valueOf(activity.preferences.geProfilePicLink()).contains("profilePicture"));
    }

    @Test
    public void searchWaitPickedInSettingsIsWhatTheSenderReads() {
        StandInSession.signUp("gus.settings@example.com", "secret123", true);
        SettingsActivity activity = open();

        activity.findViewById(R.id.layout_max_wait_search_view).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.number_picker)).setValue(7);
        picker.findViewById(R.id.picker_ok_button).performClick();

        assertEquals("7", ((TextView) activity.findViewById(R.id.txt_max_wait_search_view)).getText().toString());
        assertEquals(Integer.valueOf(7 * 1000 / 200 - 1), SchedulerConfig.load(activity).findSearchView.limit);
    }

    @Test
    public void recoveryPhoneRowOffersAddingANumberAndShowsTheUpdatedOne() {
        StandInSession.signUp("kim.settings@example.com", "secret123", true);
        SettingsActivity activity = open();
        await(() -> activity.findViewById(R.id.layout_recovery_phone).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_recovery_phone_missing).getVisibility());

        activity.findViewById(R.id.layout_add_recovery_phone).performClick();
        Intent phone = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginPhoneActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals("ACTION_ADD_NUMBER", phone.getAction());

        Bundle number = new Bundle();
        number.putString("phoneNumber", "+15550100");
        BroadcastHelper.sendWithExtras(activity, number, "ZenbeDor.recoveryPhoneUpdated");
        await(() -> "+15550100".contentEquals(((TextView) activity.findViewById(R.id.txt_recovery_phone)).getText()));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_recovery_phone_missing).getVisibility());
    }

    @Test
    public void pickedRingtoneSoundsOnTheRebuiltReminderChannel() {
        StandInSession.signUp("rex.settings@example.com", "secret123", true);
        SettingsActivity activity = open();

        activity.findViewById(R.id.layout_notification_sound).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri chime = Uri.parse("content://media/internal/audio/media/7?title=Chime");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, chime));

        assertEquals("Chime", ((TextView) activity.findViewById(R.id.txt_notification_sound)).getText().toString());
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        String channel = NotificationUtils.buildChannelId("scheduleRemindersNotifications", RingtoneSettings.getNotificationChannelSuffix(activity));
        assertEquals(chime, manager.getNotificationChannel(channel).getSound());
    }
}
