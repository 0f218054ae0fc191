/*
 * Connects the ten view fields of SendingHeaderViewHolder to views in its item layout by id, and
 * releases them on unbind. Each lookup checks that the view exists and has the right type, so a
 * layout missing one of these ids fails when the holder is created rather than at first use.
 * unbind works once; it clears target first, so a repeated call throws.
 */
package io.zenbedor.app.ui.sending.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class SendingHeaderViewHolder_ViewBinding implements Unbinder {
  private SendingHeaderViewHolder target;

  public SendingHeaderViewHolder_ViewBinding(SendingHeaderViewHolder target, View source) {
    this.target = target;

    // This lookup makes content_view a required id in the layout, like every other field bound
    // here.
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", LinearLayout.class);
    target.mFailureView = Utils.findRequiredViewAsType(source, R.id.failure_view, "field 'mFailureView'", AppCompatTextView.class);
    target.mWarningView = Utils.findRequiredViewAsType(source, R.id.warning_view, "field 'mWarningView'", AppCompatTextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", AppCompatTextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle_view, "field 'mSubtitleView'", AppCompatTextView.class);
    target.mSubtitle2View = Utils.findRequiredViewAsType(source, R.id.subtitle2_view, "field 'mSubtitle2View'", AppCompatTextView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mTextView'", AppCompatTextView.class);
    target.mDoneIconView = Utils.findRequiredViewAsType(source, R.id.done_icon_view, "field 'mDoneIconView'", AppCompatImageView.class);
    target.mFailedIconView = Utils.findRequiredViewAsType(source, R.id.failed_icon_view, "field 'mFailedIconView'", AppCompatImageView.class);
    target.mWarningIconView = Utils.findRequiredViewAsType(source, R.id.warning_icon_view, "field 'mWarningIconView'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local before nulling the field lets the clears below still reach the
    // holder.
    SendingHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the views be released even if the holder object lives on.
    target.mContentView = null;
    target.mFailureView = null;
    target.mWarningView = null;
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mSubtitle2View = null;
    target.mTextView = null;
    target.mDoneIconView = null;
    target.mFailedIconView = null;
    target.mWarningIconView = null;
  }
}
