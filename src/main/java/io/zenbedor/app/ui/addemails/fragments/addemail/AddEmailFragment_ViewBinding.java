/*
 * Binds AddEmailFragment's email field and send button from its inflated view, and clears both
 * again on unbind.
 */
package io.zenbedor.app.ui.addemails.fragments.addemail;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class AddEmailFragment_ViewBinding implements Unbinder {

    private AddEmailFragment fragment;

    public AddEmailFragment_ViewBinding(AddEmailFragment fragment, View view) {

        this.fragment = fragment;
        // Each lookup throws if the id is missing or the view has a different type, so the bound
        // view must contain both.
        fragment.emailEditText = (EditText) Utils.findRequiredViewAsType(view, R.id.email_edit_text, "field 'emailEditText'", EditText.class);
        fragment.sendButton = (Button) Utils.findRequiredViewAsType(view, R.id.send_action, "field 'sendButton'", Button.class);

    }

    @Override
    public void unbind() {

        AddEmailFragment target = fragment;
        // A second unbind throws, since the first one sets fragment to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;

        target.emailEditText = null;
        target.sendButton = null;

    }

}
