/*
 * API callback for an update request. On success it hides the progress view, restores the menu,
 * lets RecipientLimitGuard enforce the recipient limit for the saved contacts, then schedules
 * UpdateRuleSuccessTask. Unlike the create callback, it logs no analytics event and applies no
 * character limit. On failure the Save button comes back and the message is shown.
 */
package io.zenbedor.app.ui.responder;

import app.attach.RecipientLimitGuard;

import android.content.Context;

import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;

class UpdateRuleCallback extends ApiCallback {

    final ResponderRule rule;

    final CreateResponderRuleActivity activity;

    UpdateRuleCallback(CreateResponderRuleActivity activity, Context context, ResponderRule rule) {
        super(context);
        this.activity = activity;
        this.rule = rule;
    }

    public void handleUpdateSuccess(ResponderRule payload) {
        super.onApiSuccess(payload);
        this.activity.mProgressView.hide();
        this.activity.invalidateOptionsMenu();
        this.activity.getHelper().hideLoading(this.activity.getActivity(), false);

        RecipientLimitGuard.enforceRecipientLimit(
                activity.getActivity(),
                activity.rule != null ? activity.rule.getContacts() : null,
                activity.rule != null ? activity.rule.getProductCredits() : null,
                activity.collectAllContacts()
        );

        LocalDatabaseExecutor.schedule(new UpdateRuleSuccessTask(this, payload));

    }

    @Override
    public void onApiFailure(boolean isInternet, String message) {
        super.onApiFailure(isInternet, message);
        this.activity.mProgressView.hide();
        this.activity.invalidateOptionsMenu();
        this.activity.showToast(message);
    }

    @Override
    public void onApiSuccess(Object payload) {
        // The payload is cast to ResponderRule, so the server reply must parse into that type.
        this.handleUpdateSuccess((ResponderRule) payload);
    }
}
