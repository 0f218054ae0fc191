/*
 * Binds PermissionFragment's six view fields and wires its two buttons, button_action to
 * onProceedClick and learn_more_button to onSkipClick. The clicked views are kept in the view and
 * view2 fields so that unbind can detach their listeners and also null the fragment's fields.
 */
package io.zenbedor.app.ui.onboarding.fragments;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class PermissionFragment_ViewBinding implements Unbinder {
  private PermissionFragment target;

  private View view;

  private View view2;

  public PermissionFragment_ViewBinding(PermissionFragment target, View source) {
    this.target = target;

    // This local shadows the field named view. The assignments below therefore store the first
    // button in view2 and the second in this.view explicitly.
    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", AppCompatImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", AppCompatTextView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mTextView'", AppCompatTextView.class);
    target.mHintView = Utils.findRequiredViewAsType(source, R.id.hint_view, "field 'mHintView'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.button_action, "field 'mProceedButton' and method 'onProceedClick'");
    target.mProceedButton = Utils.castView(view, R.id.button_action, "field 'mProceedButton'", AppCompatButton.class);
    view2 = view;
    // DebouncingOnClickListener ignores clicks that follow one another in quick succession, so a
    // double tap does not start the permission request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProceedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.learn_more_button, "field 'mLearnMoreButton' and method 'onSkipClick'");
    target.mLearnMoreButton = Utils.castView(view, R.id.learn_more_button, "field 'mLearnMoreButton'", AppCompatButton.class);
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
  }

  @Override
  public void unbind() {
    PermissionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitleView = null;
    target.mTextView = null;
    target.mHintView = null;
    target.mProceedButton = null;
    target.mLearnMoreButton = null;

    // Removing the listeners stops the buttons from calling into the fragment after unbind. A
    // repeated unbind never reaches this point because the check on target throws first.
    view2.setOnClickListener(null);
    view2 = null;
    view.setOnClickListener(null);
    view = null;
  }
}
