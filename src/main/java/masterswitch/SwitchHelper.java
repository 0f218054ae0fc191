package masterswitch;

import android.app.Activity;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.prefs.SettingStore;

import io.zenbedor.app.R;

/**
 * The auto-responder's on/off switch: it shows and sets SettingStore's responder flag, which the
 * notification listener reads before answering.
 */
public final class SwitchHelper {

    private SwitchHelper() {
    }

    public static void init(Activity activity, SwitchCompat masterSwitch) {
        update(activity, masterSwitch);
        masterSwitch.setOnCheckedChangeListener((button, checked) -> {
            SettingStore.setResponderEnabled(checked);
            applyStyle(activity, masterSwitch);
        });
    }

    /**
     * Reads the stored flag into the switch.
     */
    public static void update(Activity activity, SwitchCompat masterSwitch) {
        masterSwitch.setChecked(SettingStore.isResponderEnabled());
        applyStyle(activity, masterSwitch);
    }

    /**
     * Tints the thumb by the switch's own state: green when on, grey when off.
     */
    public static void applyStyle(Activity activity, SwitchCompat masterSwitch) {
        int color = masterSwitch.isChecked() ? R.color.green : R.color.gray_7;
        masterSwitch.setThumbTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, color)));
    }
}
