package app.util2;

import android.app.Activity;
import android.view.View;

import app.util.KeyboardUtils;

/**
 * Keyboard of an activity's focused view
 */
public abstract class KeyboardHelper {

    public static void hideKeyboard(Activity activity) {
        KeyboardUtils.hideKeyboard(activity.getCurrentFocus());
    }

    public static void hide(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * Shows the keyboard for the view that just took the focus
     */
    public static void onInputFocused(Activity activity) {
        View focus = activity.getCurrentFocus();
        KeyboardUtils.showKeyboard(focus);
    }

    public static void onEditorFocused(Activity activity) {
        onInputFocused(activity);
    }
}
