/*
 * Connects the six view fields of SendingBatchViewHolder to views in its item layout and later
 * releases them. The constructor looks up each id under the source view and stores the cast result
 * in the matching field. unbind nulls those fields so the holder no longer references the views.
 */
package io.zenbedor.app.ui.sending.views;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class SendingBatchViewHolder_ViewBinding implements Unbinder {
  private SendingBatchViewHolder target;

  public SendingBatchViewHolder_ViewBinding(SendingBatchViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is used in that error message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", AppCompatTextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle_view, "field 'mSubtitleView'", AppCompatTextView.class);
    target.mSubtitle2View = Utils.findRequiredViewAsType(source, R.id.subtitle2_view, "field 'mSubtitle2View'", AppCompatTextView.class);
    target.mDoneIconView = Utils.findRequiredViewAsType(source, R.id.done_icon_view, "field 'mDoneIconView'", AppCompatImageView.class);
    target.mFailedIconView = Utils.findRequiredViewAsType(source, R.id.failed_icon_view, "field 'mFailedIconView'", AppCompatImageView.class);
    target.mWarningIconView = Utils.findRequiredViewAsType(source, R.id.warning_icon_view, "field 'mWarningIconView'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    SendingBatchViewHolder target = this.target;
    // A second unbind fails here, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mSubtitle2View = null;
    target.mDoneIconView = null;
    target.mFailedIconView = null;
    target.mWarningIconView = null;
  }
}
