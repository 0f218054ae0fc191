package io.zenbedor.app.customclasses;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;

public class WhatsAppTypeSelectionView_ViewBinding implements Unbinder {

    public WhatsAppTypeSelectionView_ViewBinding(WhatsAppTypeSelectionView target, View source) {
        // Throws if the source has no AppCompatSpinner with id spinner.
        AppCompatSpinner spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", AppCompatSpinner.class);

        throw new NullPointerException();
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
