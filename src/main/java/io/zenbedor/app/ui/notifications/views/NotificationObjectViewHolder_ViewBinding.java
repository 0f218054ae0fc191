/*
 * Connects a NotificationObjectViewHolder's five view fields to the views in its row layout and
 * later releases them. The constructor looks each view up by id and type. unbind nulls the fields
 * and can run only once per binding.
 */
package io.zenbedor.app.ui.notifications.views;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class NotificationObjectViewHolder_ViewBinding implements Unbinder {
  private NotificationObjectViewHolder target;

  public NotificationObjectViewHolder_ViewBinding(NotificationObjectViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", AppCompatImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", AppCompatTextView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mTextView'", AppCompatTextView.class);
    target.mDateView = Utils.findRequiredViewAsType(source, R.id.date_view, "field 'mDateView'", AppCompatTextView.class);
    target.mUnreadView = Utils.findRequiredViewAsType(source, R.id.unread_view, "field 'mUnreadView'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    NotificationObjectViewHolder target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitleView = null;
    target.mTextView = null;
    target.mDateView = null;
    target.mUnreadView = null;
  }
}
