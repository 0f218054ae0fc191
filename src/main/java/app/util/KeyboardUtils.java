/*
 * Shows or hides the soft keyboard for a view through the system InputMethodManager and does
 * nothing when the view is null.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class KeyboardUtils {

    private static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(View v) {
        if (v == null)
            return;
        InputMethodManager imm = getInputMethodManager(v.getContext());
        // Hiding is done through the view's window token, with flags 0 for default behaviour.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void showKeyboard(View v) {
        if (v == null)
            return;
        InputMethodManager imm = getInputMethodManager(v.getContext());
        imm.showSoftInput(v, 0);
    }
}
