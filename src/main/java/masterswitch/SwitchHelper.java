package masterswitch;

import android.app.Activity;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.prefs.SettingStore;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiSuccess;
import io.zenbedor.app.data.reloaded.api.services.ApiService;
import io.zenbedor.app.model.bean.User;

import retrofit2.Call;

/**
 * The auto-responder's on/off switch: it shows and sets SettingStore's responder flag, which the
 * notification listener reads before answering, and sends each change to the server for all of the
 * user's (or guest's) rules.
 */
public final class SwitchHelper {

    private SwitchHelper() {
    }

    public static void init(Activity activity, SwitchCompat masterSwitch) {
        update(activity, masterSwitch);
        masterSwitch.setOnCheckedChangeListener((button, checked) -> {
            SettingStore.setResponderEnabled(checked);
            applyStyle(activity, masterSwitch);
            sendToServer(activity, checked);
        });
    }

    private static void sendToServer(Activity activity, boolean enabled) {
        User user = MyApplication.getCurrentUser();
        if (user == null) {
            return;
        }
        String id = user.getId().toString();
        ApiService api = Api.getApiService();
        Call<ApiSuccess> call = user.isGuest()
                ? (enabled ? api.enableResponderByGuest(id) : api.disableResponderByGuest(id))
                : (enabled ? api.enableResponder(id) : api.disableResponder(id));
        call.enqueue(new ApiCallback<ApiSuccess>(activity) {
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
