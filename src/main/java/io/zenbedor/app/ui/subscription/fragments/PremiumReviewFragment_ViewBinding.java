/*
 * Wires a PremiumReviewFragment to its review layout. The constructor fills the fragment's image,
 * name, text, date, link and rating fields from source, and makes a tap on the link view call
 * onLinkClick. unbind clears those fields, detaches the click listener and can run only once.
 */
package io.zenbedor.app.ui.subscription.fragments;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class PremiumReviewFragment_ViewBinding implements Unbinder {
  private PremiumReviewFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View linkView;

  public PremiumReviewFragment_ViewBinding(final PremiumReviewFragment target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", AppCompatImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", AppCompatTextView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", AppCompatTextView.class);
    target.mDateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateView'", AppCompatTextView.class);
    // The link view serves both the field and the click handler, so it is fetched uncast once and
    // then cast separately for the field.
    View view = Utils.findRequiredView(source, R.id.link, "field 'mLinkButton' and method 'onLinkClick'");
    target.mLinkButton = Utils.castView(view, R.id.link, "field 'mLinkButton'", AppCompatImageButton.class);
    linkView = view;
    // Butter Knife's debouncing listener collapses taps arriving in quick succession into one
    // call, so a double tap calls onLinkClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkClick();
      }
    });
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRatingBar'", AppCompatRatingBar.class);
  }

  @Override
  public void unbind() {
    PremiumReviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mNameView = null;
    target.mTextView = null;
    target.mDateView = null;
    target.mLinkButton = null;
    target.mRatingBar = null;

    // Removing the listener stops later taps from reaching onLinkClick on a fragment whose view
    // fields are already null.
    linkView.setOnClickListener(null);
    linkView = null;
  }
}
