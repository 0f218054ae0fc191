/*
 * Copies the eight views found by id under the given root into the fields of a
 * SendingRecipientViewHolder, and on unbind sets those same fields back to null so the holder no
 * longer references them.
 */
package io.zenbedor.app.ui.sending.views;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class SendingRecipientViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private SendingRecipientViewHolder target;

  public SendingRecipientViewHolder_ViewBinding(SendingRecipientViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class,
    // so a layout mismatch fails here rather than on first use; the quoted field name appears only
    // in that error.
    target.mFailureView = Utils.findRequiredViewAsType(source, R.id.failure_view, "field 'mFailureView'", AppCompatTextView.class);
    target.mWarningView = Utils.findRequiredViewAsType(source, R.id.warning_view, "field 'mWarningView'", AppCompatTextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", AppCompatTextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle_view, "field 'mSubtitleView'", AppCompatTextView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mTextView'", AppCompatTextView.class);
    target.mDoneIconView = Utils.findRequiredViewAsType(source, R.id.done_icon_view, "field 'mDoneIconView'", AppCompatImageView.class);
    target.mFailedIconView = Utils.findRequiredViewAsType(source, R.id.failed_icon_view, "field 'mFailedIconView'", AppCompatImageView.class);
    target.mWarningIconView = Utils.findRequiredViewAsType(source, R.id.warning_icon_view, "field 'mWarningIconView'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    SendingRecipientViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind throws at the check above instead of
    // running again.
    this.target = null;

    target.mFailureView = null;
    target.mWarningView = null;
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mTextView = null;
    target.mDoneIconView = null;
    target.mFailedIconView = null;
    target.mWarningIconView = null;
  }
}
