/*
 * Binds the two child views of TermsOfUseAndPrivacyPolicyView by id and clears them again on
 * unbind. The constructor looks up each view in source and assigns it to the target's
 * package-private fields.
 */
package io.zenbedor.app.customclasses;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;

public class TermsOfUseAndPrivacyPolicyView_ViewBinding implements Unbinder {
    private TermsOfUseAndPrivacyPolicyView target;

    public TermsOfUseAndPrivacyPolicyView_ViewBinding(TermsOfUseAndPrivacyPolicyView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if source has no view with this id or the view has another
        // type; the quoted field name appears in that error.
        target.agreeToTermsCheckBox = Utils.findRequiredViewAsType(source, R.id.agreeToTermsCheckBox, "field 'agreeToTermsCheckBox'", AppCompatCheckBox.class);
        target.zenbedorTermsOfUseTextView = Utils.findRequiredViewAsType(source, R.id.zenbedorTermsOfUseTextView, "field 'zenbedorTermsOfUseTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        TermsOfUseAndPrivacyPolicyView target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.agreeToTermsCheckBox = null;
        target.zenbedorTermsOfUseTextView = null;
    }
}
