/*
 * Drives the claim-code input dialog. It gives the field a tag icon and focus. On confirm it
 * either shows an error for an empty code, or locks the inputs, shows progress and submits the
 * code with the activity's subscription helper. The views and dialog go to a ClaimCodeCallback,
 * which unlocks them when the request ends.
 */
package io.zenbedor.app.ui.home;

import app.misc.PromotionManager;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.base.InputDialogs;

import io.zenbedor.app.R;

class ClaimCodeDialogListener implements InputDialogs.InputCallback {

  final MainActivity activity;

  ClaimCodeDialogListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void bindEditText(TextInputEditText editText) {
    editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tag, 0, 0, 0);
    editText.requestFocus();
  }

  @Override
  public void bindLayout(TextInputLayout layout) {}

  @Override
  public boolean validate(AlertDialog dialog, InputDialogs.InputViews views) {
    String code = String.valueOf(views.editText.getText());
    if (TextUtils.isEmpty(code)) {
      views.layout.setError(activity.getString(R.string.please_enter_promo_code));
    } else {
      views.progressView.show();
      // Clears an earlier empty-code error before the request starts, so it is not left showing
      // under a valid code.
      views.layout.setError(null);
      views.editText.setEnabled(false);
      views.positiveButton.setEnabled(false);
      PromotionManager.getInstance()
          .applyPromoCode2(
              activity,
              code,
              activity.subscriptionHelper,
              new ClaimCodeCallback(this, views, dialog));
    }
    return true;
  }
}
