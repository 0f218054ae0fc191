package io.zenbedor.app.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.forwarding.SchedulerConfig;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.ui.ai.MoreTests;
import io.zenbedor.app.ui.requirements.RequirementActivity;
import io.zenbedor.app.ui.requirements.RequirementActivityTest;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsActivityTest {

    private static NumberPicker findPicker(View view) {
        if (view instanceof NumberPicker) return (NumberPicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @BeforeClass
    public static void startServer() {
        MoreTests.start();
    }

    /**
     * Opened as a Chromebook user reaches it: the special configuration row of the checklist that
     * the WhatsApp form opens.
     */
    @Test
    public void pickedBatchSizeIsWhatTheSenderReads() throws Exception {
        shadowOf(MyApplication.getInstance().getPackageManager()).setSystemFeature("org.chromium.arc", true);
        RequirementActivity checklist = RequirementActivityTest.openFromTheWhatsAppForm();
        RequirementActivityTest.row(checklist, checklist.getString(R.string.special_configuration_title))
                .findViewById(R.id.mActionButton).performClick();
        Intent opened = shadowOf(checklist).getNextStartedActivity();
        assertEquals(ProfileSettingsActivity.class.getName(), opened.getComponent().getClassName());
        ProfileSettingsActivity activity = Robolectric.buildActivity(ProfileSettingsActivity.class, opened).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings);

        fragment.findPreference("KEY_SCHEDULER_MAX_CONTACT_PER_BATCH_IN_WA").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) fragment.getParentFragmentManager()
                .findFragmentByTag("android.support.v7.preference.PreferenceFragment.NUMBERPICKER")).getDialog();
        findPicker(dialog.getWindow().getDecorView()).setValue(3);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Integer.valueOf(3), SchedulerConfig.load(activity).maxContactsPerBatch);
    }
}
