/*
 * Binds the edit activity's progress view, title layout and title field by id from the given root
 * view, and throws if any view is missing or of another class. unbind nulls these three fields and
 * may be called only once.
 */
package io.zenbedor.app.ui.drips;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.Utils;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.ProgressView;

public class EditDripCampaignActivity_ViewBinding implements Unbinder {
    private EditDripCampaignActivity target;

    public EditDripCampaignActivity_ViewBinding(EditDripCampaignActivity target, View source) {
        this.target = target;

        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", TextInputLayout.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TextInputEditText.class);
    }

    @Override
    public void unbind() {
        EditDripCampaignActivity target = this.target;
        // The first unbind set target to null, so any later call ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressView = null;
        target.mTitleLayout = null;
        target.mTitleView = null;
    }
}
