/*
 * Material edit text that, on release of the back key before the input method handles it, resets
 * its focusable flags and then passes the key on unchanged.
 */
package io.zenbedor.app.libs.design;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.google.android.material.textfield.TextInputEditText;

public class FocusableEditText extends TextInputEditText {

    public FocusableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // Drop focus when the keyboard is closed with the back key
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {

            // Turning focusable off clears any focus; turning it and touch focus back on lets a
            // later tap focus the field again.
            setFocusable(false);
            setFocusable(true);
            setFocusableInTouchMode(true);

        }

        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Stores nothing, so the listener is never called.
     */
    public void setOnKeyboardListener(OnKeyboardListener onKeyboardListener) {

    }

    public interface OnKeyboardListener {


    }

}
