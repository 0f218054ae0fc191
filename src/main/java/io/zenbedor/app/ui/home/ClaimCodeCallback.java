/*
 * Restores the promo-code dialog once a claim request ends. Both outcomes hide the progress view
 * and re-enable the field and button that validate disabled. Only success dismisses the dialog, so
 * after a failure the user can edit the code and try again.
 */
package io.zenbedor.app.ui.home;

import androidx.appcompat.app.AlertDialog;

import app.base.InputDialogs;

import callbacks.ConditionCallback;

import io.zenbedor.app.model.reloaded.subscription.ClaimResult;

class ClaimCodeCallback implements ConditionCallback<ClaimResult> {

  final ClaimCodeDialogListener listener;
  final InputDialogs.InputViews views;
  final AlertDialog dialog;

  ClaimCodeCallback(
      ClaimCodeDialogListener listener, InputDialogs.InputViews views, AlertDialog dialog) {
    this.listener = listener;
    this.views = views;
    this.dialog = dialog;
  }

  public boolean onClaimResult(ClaimResult result) {
    views.progressView.hide();
    views.editText.setEnabled(true);
    views.positiveButton.setEnabled(true);
    dialog.dismiss();
    return false;
  }

  @Override
  public boolean onFailure() {
    views.progressView.hide();
    views.editText.setEnabled(true);
    views.positiveButton.setEnabled(true);
    return false;
  }

  @Override
  public boolean onSuccess(ClaimResult result) {
    return onClaimResult(result);
  }
}
