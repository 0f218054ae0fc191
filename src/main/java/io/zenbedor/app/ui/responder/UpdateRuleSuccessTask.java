/*
 * Database task after a successful update: run copies the server rule id onto the rule that was
 * sent and updates the local row with that rule rather than the payload. post shows a toast,
 * broadcasts the rule under "autoReplyRuleUpdated" and finishes the activity.
 */
package io.zenbedor.app.ui.responder;

import tasks.DatabaseTask;

import android.os.Bundle;

import app.broadcast.BroadcastHelper;

import io.zenbedor.app.R;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;

class UpdateRuleSuccessTask extends DatabaseTask {

    final UpdateRuleCallback callback;

    final ResponderRule rule;

    UpdateRuleSuccessTask(UpdateRuleCallback callback, ResponderRule rule) {

        this.callback = callback;
        this.rule = rule;

    }

    @Override
    public void run() {
        this.callback.rule.setRuleId(rule.getRuleId());
        this.callback.activity.dataSource.updateResponderRule(this.callback.rule);
    }

    @Override
    public void post() {
        this.callback.activity.showToast(this.callback.activity.getString(R.string.title_responder_rule_update_success));

        Bundle bundle = new Bundle();
        bundle.putParcelable("autoReplyRule", this.callback.rule);
        BroadcastHelper.sendWithExtras(this.callback.activity.getContext(), bundle, "autoReplyRuleUpdated");

        this.callback.activity.finish();
    }

}
