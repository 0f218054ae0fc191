/*
 * Binds the holder's title, image, icon and remove-button fields by id from a source view, and
 * nulls them on unbind.
 */
package io.zenbedor.app.ui.schedule.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class AttachmentViewHolder_ViewBinding implements Unbinder {
  private AttachmentViewHolder target;

  public AttachmentViewHolder_ViewBinding(AttachmentViewHolder target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.iconView, "field 'mIconView'", ImageView.class);
    // Required lookup: a layout without removeButton, or with a non-ImageView under that id,
    // throws here.
    target.mRemoveButton = Utils.findRequiredViewAsType(source, R.id.removeButton, "field 'mRemoveButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    AttachmentViewHolder target = this.target;
    // Unbinding works only once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mImageView = null;
    target.mIconView = null;
    target.mRemoveButton = null;
  }
}
