/*
 * API callback for a create request. On success it hides the progress view, restores the menu,
 * logs the event, lets RecipientLimitGuard and CharacterLimitGuard enforce limits for the saved
 * contacts and caption, then schedules CreateRuleSuccessTask, which stores the rule locally and
 * closes the screen. On failure the Save button comes back, the message is shown and the screen
 * stays open.
 */
package io.zenbedor.app.ui.responder;

import app.attach.CharacterLimitGuard;
import app.attach.RecipientLimitGuard;

import app.analytics.AnalyticsLogger;

import app.util.DateUtils;

import android.content.Context;

import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;

class CreateRuleCallback extends ApiCallback {

    final ResponderRule rule;

    final CreateResponderRuleActivity activity;

    /**
     * The rule passed in is the one sent to the server; the returned payload carries the ids later
     * copied onto it.
     */
    CreateRuleCallback(CreateResponderRuleActivity activity, Context context, ResponderRule rule) {
        super(context);
        this.activity = activity;
        this.rule = rule;

    }

    public void handleCreateSuccess(ResponderRule payload) {
        super.onApiSuccess(payload);
        this.activity.mProgressView.hide();
        this.activity.invalidateOptionsMenu();
        this.activity.getHelper().hideLoading(this.activity.getActivity(), false);
        AnalyticsLogger.logServiceEvent("Auto_responder_rule_created", activity.serviceType);

        RecipientLimitGuard.enforceRecipientLimit(
                activity.getActivity(),
                activity.rule != null ? activity.rule.getContacts() : null,
                activity.rule != null ? activity.rule.getProductCredits() : null,
                activity.collectAllContacts()
        );

        CharacterLimitGuard.enforceLimit(
                activity.getActivity(),
                activity.rule != null ? activity.rule.getMessage() : null,
                activity.rule != null ? activity.rule.getProductCredits() : null,
                DateUtils.nullToEmpty(activity.mCaptionView.getText()),
                false
        );

        LocalDatabaseExecutor.schedule(new CreateRuleSuccessTask(this, payload));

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
        this.handleCreateSuccess((ResponderRule) payload);
    }
}
