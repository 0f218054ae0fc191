/*
 * Looks up the eleven views of ScheduleTypeCompleteView by id in the inflated source and stores
 * them in its package-visible fields. unbind nulls the same fields so the view tree is no longer
 * referenced through the target.
 */
package io.zenbedor.app.customclasses;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.libs.design.FlowRadioGroup;

public class ScheduleTypeCompleteView_ViewBinding implements Unbinder {
  private ScheduleTypeCompleteView target;

  public ScheduleTypeCompleteView_ViewBinding(ScheduleTypeCompleteView target, View source) {
    // The target must keep these fields non-private, and these ids must match its @BindView
    // annotations, or the two classes drift apart.
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // The quoted text names the failing field in that error.
    target.mTitleView = Utils.findRequiredViewAsType(source, 2131363482, "field 'mTitleView'", AppCompatTextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, 2131363480, "field 'mTitleLayout'", LinearLayout.class);
    target.mScheduleToToggleGroup = Utils.findRequiredViewAsType(source, 2131363227, "field 'mScheduleToToggleGroup'", MaterialButtonToggleGroup.class);
    target.mRecipientRadioGroup = Utils.findRequiredViewAsType(source, 2131363066, "field 'mRecipientRadioGroup'", FlowRadioGroup.class);
    target.mRecipientWhatsappStatusRadioButton = Utils.findRequiredViewAsType(source, 2131363072, "field 'mRecipientWhatsappStatusRadioButton'", AppCompatRadioButton.class);
    target.mRecipientWhatsappPollRadioButton = Utils.findRequiredViewAsType(source, 2131363071, "field 'mRecipientWhatsappPollRadioButton'", AppCompatRadioButton.class);
    target.mRecipientSelectedListRadioButton = Utils.findRequiredViewAsType(source, 2131363067, "field 'mRecipientSelectedListRadioButton'", AppCompatRadioButton.class);
    target.mRecipientBroadcastListRadioButton = Utils.findRequiredViewAsType(source, 2131363062, "field 'mRecipientBroadcastListRadioButton'", AppCompatRadioButton.class);
    // The campaign view is looked up as ScheduleDripCampaignView, so the layout must use that
    // class for this id.
    target.mDripCampaignView = Utils.findRequiredViewAsType(source, 2131362391, "field 'mDripCampaignView'", ScheduleDripCampaignView.class);
    target.mRecipientTypeView = Utils.findRequiredViewAsType(source, 2131363070, "field 'mRecipientTypeView'", TextInputEditText.class);
    target.mRecipientTypeLayout = Utils.findRequiredViewAsType(source, 2131363069, "field 'mRecipientTypeLayout'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so its fields can still be
    // nulled. A second unbind finds null and throws.
    ScheduleTypeCompleteView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTitleLayout = null;
    target.mScheduleToToggleGroup = null;
    target.mRecipientRadioGroup = null;
    target.mRecipientWhatsappStatusRadioButton = null;
    target.mRecipientWhatsappPollRadioButton = null;
    target.mRecipientSelectedListRadioButton = null;
    target.mRecipientBroadcastListRadioButton = null;
    target.mDripCampaignView = null;
    target.mRecipientTypeView = null;
    target.mRecipientTypeLayout = null;
  }
}
