/*
 * Binds and releases the five row views of a PostLabelViewHolder. The constructor finds each one
 * in source by id with a type check, and unbind nulls the same five fields.
 */
package io.zenbedor.app.ui.postlabels.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class PostLabelViewHolder_ViewBinding implements Unbinder {
  private PostLabelViewHolder target;

  public PostLabelViewHolder_ViewBinding(PostLabelViewHolder target, View source) {
    this.target = target;

    // A missing id or an unexpected view class fails the lookup, and the message carries the
    // quoted field name.
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_panel, "field 'mContentView'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleView'", AppCompatTextView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mTextView'", AppCompatTextView.class);
    target.mLabelColorView = Utils.findRequiredViewAsType(source, R.id.label_button, "field 'mLabelColorView'", AppCompatImageView.class);
    target.mMoreButton = Utils.findRequiredViewAsType(source, R.id.more_button, "field 'mMoreButton'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    PostLabelViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, the holder has no view references, so none of its view fields may be used.
    target.mContentView = null;
    target.mTitleView = null;
    target.mTextView = null;
    target.mLabelColorView = null;
    target.mMoreButton = null;
  }
}
