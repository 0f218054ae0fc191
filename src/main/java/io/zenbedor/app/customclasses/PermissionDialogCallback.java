/*
 * Turns the answer of a two-button dialog into an ActionCallback. A positive choice runs the
 * callback if one was given, and a negative choice does nothing.
 */
package io.zenbedor.app.customclasses;

import app.misc.Dialogs;

import callbacks.ActionCallback;

class PermissionDialogCallback implements Dialogs.ChoiceCallback {
    final RequirementItemView requirementItemView;
    final ActionCallback callback;

    PermissionDialogCallback(RequirementItemView item, ActionCallback callback) {
        requirementItemView = item;
        this.callback = callback;
    }

    @Override
    public void onPositive() {
        if (callback != null) {
            callback.onAction();
        }
    }

    @Override
    public void onNegative() {

    }
}
