/*
 * Binds the spinner field of a WhatsAppTypeSelectionView from a source view by id and clears it on
 * unbind; the field is package-private, so this class can assign it directly.
 */
package io.zenbedor.app.customclasses;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;

public class WhatsAppTypeSelectionView_ViewBinding implements Unbinder {
    private WhatsAppTypeSelectionView target;

    public WhatsAppTypeSelectionView_ViewBinding(WhatsAppTypeSelectionView target, View source) {
        this.target = target;

        // Throws if source has no view with this id or that view is not an AppCompatSpinner.
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", AppCompatSpinner.class);
    }

    @Override
    public void unbind() {
        WhatsAppTypeSelectionView target = this.target;
        // Unbinding twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spinner = null;
    }
}
