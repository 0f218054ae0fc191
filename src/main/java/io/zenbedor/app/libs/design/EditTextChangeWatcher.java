/*
 * Turns Android's TextWatcher into a two-argument callback that receives the watched EditText and
 * its full current text. Only onTextChanged forwards anything; the before and after hooks are
 * empty.
 */
package io.zenbedor.app.libs.design;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextChangeWatcher implements TextWatcher {

    private final TextChangeCallback changeCallback;
    private final EditText editText;

    public EditTextChangeWatcher(EditText editText, TextChangeCallback textChangeCallback){
        this.editText = editText;
        this.changeCallback = textChangeCallback;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Sends the whole current text rather than the changed range, so the receiver needs no
        // start or count bookkeeping.
        changeCallback.onTextChanged2(editText, s.toString());
    }

    public interface TextChangeCallback{
        void onTextChanged2(EditText view, String text);
    }

}
