/*
 * Connects the eight view fields of SendingObjectViewHolder, including the more button, to views
 * in its item layout by id, and clears them again on unbind. Each lookup throws if its id is
 * missing or its view has another type. unbind may run only once; a repeated call throws
 * IllegalStateException.
 */
package io.zenbedor.app.ui.sending.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class SendingObjectViewHolder_ViewBinding implements Unbinder {
  private SendingObjectViewHolder target;

  public SendingObjectViewHolder_ViewBinding(SendingObjectViewHolder target, View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", AppCompatTextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle_view, "field 'mSubtitleView'", AppCompatTextView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mTextView'", AppCompatTextView.class);
    target.mDoneIconView = Utils.findRequiredViewAsType(source, R.id.done_icon_view, "field 'mDoneIconView'", AppCompatImageView.class);
    target.mFailedIconView = Utils.findRequiredViewAsType(source, R.id.failed_icon_view, "field 'mFailedIconView'", AppCompatImageView.class);
    target.mWarningIconView = Utils.findRequiredViewAsType(source, R.id.warning_icon_view, "field 'mWarningIconView'", AppCompatImageView.class);
    // more_button is looked up as an AppCompatImageView, so the layout must provide a view of that
    // type under this id.
    target.mMoreButton = Utils.findRequiredViewAsType(source, R.id.more_button, "field 'mMoreButton'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    SendingObjectViewHolder target = this.target;
    // Clearing target before the fields marks the binding as released, even though the holder
    // itself keeps existing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mTitleView = null;
    target.mSubtitleView = null;
    target.mTextView = null;
    target.mDoneIconView = null;
    target.mFailedIconView = null;
    target.mWarningIconView = null;
    target.mMoreButton = null;
  }
}
