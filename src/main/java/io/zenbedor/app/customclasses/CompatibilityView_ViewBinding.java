/*
 * Fills the three bound fields of a CompatibilityView from its inflated layout and clears them on
 * unbind; the view sets up its own click handling, so no listeners are attached or removed here.
 */
package io.zenbedor.app.customclasses;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class CompatibilityView_ViewBinding implements Unbinder {
    private CompatibilityView target;

    public CompatibilityView_ViewBinding(CompatibilityView target, View source) {
        this.target = target;

        target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message_text_view, "field 'mMessageView'", AppCompatTextView.class);
        target.mActionButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'mActionButton'", AppCompatButton.class);
        target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'mCloseButton'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        CompatibilityView target = this.target;
        // A second unbind throws because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessageView = null;
        target.mActionButton = null;
        target.mCloseButton = null;
    }
}
