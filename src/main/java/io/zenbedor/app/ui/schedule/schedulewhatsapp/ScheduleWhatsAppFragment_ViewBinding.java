/*
 * Looks up the fragment's twelve view fields by id in a source view, and nulls all of them on
 * unbind. A maintainer renaming a layout id or a field must change the matching line here, and the
 * nulling line as well.
 */
package io.zenbedor.app.ui.schedule.schedulewhatsapp;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.AddContactCompleteView;
import io.zenbedor.app.customclasses.CompatibilityView;
import io.zenbedor.app.customclasses.ScheduleTypeCompleteView;
import io.zenbedor.app.customclasses.ShowcaseMenuView;
import io.zenbedor.app.libs.chips.ChipsView;

public class ScheduleWhatsAppFragment_ViewBinding implements Unbinder {
  private ScheduleWhatsAppFragment target;

  /**
   * Every lookup is required: a missing id or a view of another type throws, naming the field in
   * the message. Several ids differ from their field names, such as contact_view for
   * mRecipientsView, contacts for mContactChipsView, layout_multiple_message for
   * mMultipleMessageLayout and addMessageViewButton for mAddMessageButton.
   */
  public ScheduleWhatsAppFragment_ViewBinding(ScheduleWhatsAppFragment target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mAddContactCompleteView = Utils.findRequiredViewAsType(source, R.id.addContactCompleteView, "field 'mAddContactCompleteView'", AddContactCompleteView.class);
    target.mRecipientGroupDisabledView = Utils.findRequiredViewAsType(source, R.id.recipientGroupDisabledView, "field 'mRecipientGroupDisabledView'", FrameLayout.class);
    target.mScheduleTypeCompleteView = Utils.findRequiredViewAsType(source, R.id.scheduleTypeCompleteView, "field 'mScheduleTypeCompleteView'", ScheduleTypeCompleteView.class);
    target.mRecipientsView = Utils.findRequiredViewAsType(source, R.id.contact_view, "field 'mRecipientsView'", LinearLayout.class);
    target.mContactChipsView = Utils.findRequiredViewAsType(source, R.id.contacts, "field 'mContactChipsView'", ChipsView.class);
    target.mCompatibilityView = Utils.findRequiredViewAsType(source, R.id.compatibilityView, "field 'mCompatibilityView'", CompatibilityView.class);
    target.mShowcaseMenuView = Utils.findRequiredViewAsType(source, R.id.showcaseMenuView, "field 'mShowcaseMenuView'", ShowcaseMenuView.class);
    target.mRecipientCreditsView = Utils.findRequiredViewAsType(source, R.id.recipientCreditsView, "field 'mRecipientCreditsView'", AppCompatTextView.class);
    target.mRecipientSubCounterView = Utils.findRequiredViewAsType(source, R.id.recipientSubCounterView, "field 'mRecipientSubCounterView'", AppCompatTextView.class);
    target.mMultipleMessageLayout = Utils.findRequiredViewAsType(source, R.id.layout_multiple_message, "field 'mMultipleMessageLayout'", LinearLayout.class);
    target.mAddMessageButton = Utils.findRequiredViewAsType(source, R.id.addMessageViewButton, "field 'mAddMessageButton'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    ScheduleWhatsAppFragment target = this.target;
    // Unbinding works only once; after target is nulled, a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twelve fields become null, so fragment code running after unbind must not touch them.
    target.mScrollView = null;
    target.mAddContactCompleteView = null;
    target.mRecipientGroupDisabledView = null;
    target.mScheduleTypeCompleteView = null;
    target.mRecipientsView = null;
    target.mContactChipsView = null;
    target.mCompatibilityView = null;
    target.mShowcaseMenuView = null;
    target.mRecipientCreditsView = null;
    target.mRecipientSubCounterView = null;
    target.mMultipleMessageLayout = null;
    target.mAddMessageButton = null;
  }
}
