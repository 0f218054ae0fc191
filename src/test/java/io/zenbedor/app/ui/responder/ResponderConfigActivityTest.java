package io.zenbedor.app.ui.responder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.zenbedor.app.MyApplication;

/**
 * The responder timing screen: the reply delay picked in its number picker is the setting the
 * auto-reply listener reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponderConfigActivityTest {

    @Test
    public void theReplyDelayPickedIsStoredForTheListener() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        ResponderConfigActivity screen = Robolectric.buildActivity(ResponderConfigActivity.class).setup().get();
        ResponderConfigActivity.ResponderConfigFragment settings = (ResponderConfigActivity.ResponderConfigFragment)
                screen.getSupportFragmentManager().findFragmentById(2131363297);

        settings.autoReplyDelayPreference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        picker(dialog.getWindow().getDecorView()).setValue(15);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(15, PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())
                .getInt("responder_auto_reply_messages_delay", 0));
    }

    private static NumberPicker picker(View view) {
        if (view instanceof NumberPicker) return (NumberPicker) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = picker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
