/*
 * Finishes an enable or disable request. On success the local store is updated through
 * ToggleRuleTask. On failure the rule's flag is flipped back, its row at the position saved at
 * toggle time is redrawn, and the message is shown.
 */
package io.zenbedor.app.ui.responder.fragments;

import android.content.Context;

import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiSuccess;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;

class ToggleRuleCallback extends ApiCallback<ApiSuccess> {
    final ResponderRuleListFragment fragment;
    final ResponderRule rule;
    final int position;

    ToggleRuleCallback(ResponderRuleListFragment fragment, Context context, ResponderRule rule, int position) {
        super(context);

        this.fragment = fragment;
        this.rule = rule;
        this.position = position;
    }

    @Override
    public void onApiSuccess(ApiSuccess apiResponse) {
        handleToggleSuccess(apiResponse);
    }

    public void handleToggleSuccess(ApiSuccess apiResponse) {
        super.onApiSuccess(apiResponse);

        fragment.clearCache();

        LocalDatabaseExecutor.schedule(new ToggleRuleTask(this));
    }

    @Override
    public void onApiFailure(boolean shouldLogout, String message) {
        super.onApiFailure(shouldLogout, message);
        fragment.clearCache();

        // Reverts the flag the user set so the row matches the server again.
        rule.setEnabled(!rule.isEnabled());
        fragment.adapter.notifyItemChanged(position);

        fragment.showToast(message);
    }
}
