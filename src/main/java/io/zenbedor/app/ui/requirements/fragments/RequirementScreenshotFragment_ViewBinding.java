/*
 * Connects RequirementScreenshotFragment to its inflated layout. The constructor finds the image
 * view by id under source and stores it in mImageView. unbind clears that field and this object's
 * own reference, so each binding can be unbound only once.
 */
package io.zenbedor.app.ui.requirements.fragments;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

/**
 * @see RequirementScreenshotFragment
 */
public class RequirementScreenshotFragment_ViewBinding implements Unbinder {
  /**
   * The "target" fragment which owns the view bindings.
   *
   * @see RequirementScreenshotFragment
   */
  private RequirementScreenshotFragment target;

  public RequirementScreenshotFragment_ViewBinding(RequirementScreenshotFragment target,
      View source) {
    this.target = target;

    // Throws an exception that names the field if the id is missing or the view is not an
    // AppCompatImageView.
    target.mImageView = Utils.findRequiredViewAsType(source, 2131362657, "field 'mImageView'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    RequirementScreenshotFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Clearing target before the field is what makes a second unbind call reach the exception
    // above.
    this.target = null;

    target.mImageView = null;
  }
}
