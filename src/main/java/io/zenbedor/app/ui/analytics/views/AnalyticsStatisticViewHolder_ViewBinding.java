/*
 * Binds the statistic row's six text views to the holder's fields by id and clears them again on
 * unbind. Every lookup is required, so a layout without one of these ids fails at bind time.
 */
package io.zenbedor.app.ui.analytics.views;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;

public class AnalyticsStatisticViewHolder_ViewBinding implements Unbinder {
  private AnalyticsStatisticViewHolder target;

  public AnalyticsStatisticViewHolder_ViewBinding(AnalyticsStatisticViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not an
    // AppCompatTextView. The string only names the field in that error.
    target.mStatusCountView = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.status_count, "field 'mStatusCountView'", AppCompatTextView.class);
    target.mStatusView = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatusView'", AppCompatTextView.class);
    target.mAvgAttachmentsView = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.avg_attachments, "field 'mAvgAttachmentsView'", AppCompatTextView.class);
    target.mAvgRecipientsView = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.avg_recipients, "field 'mAvgRecipientsView'", AppCompatTextView.class);
    target.mTotalAttachmentsView = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.total_attachments, "field 'mTotalAttachmentsView'", AppCompatTextView.class);
    target.mTotalRecipientsView = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.total_recipients, "field 'mTotalRecipientsView'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    AnalyticsStatisticViewHolder target = this.target;
    // target is nulled on the first unbind, so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so a failure partway still leaves this
    // binding marked as unbound.
    this.target = null;

    target.mStatusCountView = null;
    target.mStatusView = null;
    target.mAvgAttachmentsView = null;
    target.mAvgRecipientsView = null;
    target.mTotalAttachmentsView = null;
    target.mTotalRecipientsView = null;
  }
}
