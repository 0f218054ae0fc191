/*
 * Binds the campaign text field and checkbox of a ScheduleDripCampaignView by id. unbind nulls
 * both fields and the target, so a second unbind throws.
 */
package io.zenbedor.app.customclasses;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class ScheduleDripCampaignView_ViewBinding implements Unbinder {
    private ScheduleDripCampaignView target;

    /**
     * findRequiredViewAsType throws when a view is missing or has another type, and the string
     * names the field in that error.
     */
    public ScheduleDripCampaignView_ViewBinding(ScheduleDripCampaignView target, View source) {
        this.target = target;

        target.mCampaignView = Utils.findRequiredViewAsType(source, R.id.mCampaignView, "field 'mCampaignView'", AppCompatEditText.class);
        target.mCampaignCheckbox = Utils.findRequiredViewAsType(source, R.id.mCampaignCheckbox, "field 'mCampaignCheckbox'", AppCompatCheckedTextView.class);
    }

    @Override
    public void unbind() {
        ScheduleDripCampaignView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCampaignView = null;
        target.mCampaignCheckbox = null;
    }
}
