/*
 * Database task after a successful create: run stores the server's rule locally and copies the new
 * local id and the server rule id onto the rule that was sent. post shows a success toast,
 * broadcasts that sent rule under "autoReplyRuleCreated" and finishes the activity.
 */
package io.zenbedor.app.ui.responder;

import tasks.DatabaseTask;

import android.os.Bundle;

import app.broadcast.BroadcastHelper;

import io.zenbedor.app.R;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;

class CreateRuleSuccessTask extends DatabaseTask {

    final CreateRuleCallback callback;

    final ResponderRule rule;

    CreateRuleSuccessTask(CreateRuleCallback callback, ResponderRule rule) {

        this.callback = callback;
        this.rule = rule;

    }

    @Override
    public void post() {
        this.callback.activity.showToast(this.callback.activity.getString(R.string.title_responder_rule_create_success));

        Bundle bundle = new Bundle();
        bundle.putParcelable("autoReplyRule", this.callback.rule);
        BroadcastHelper.sendWithExtras(this.callback.activity.getContext(), bundle, "autoReplyRuleCreated");

        this.callback.activity.finish();
    }

    @Override
    public void run() {
        // The row is added from the server payload, but the returned local id goes onto the rule
        // the activity sent, which post then broadcasts.
        this.callback.rule.set_Id(this.callback.activity.dataSource.addResponderRule(this.rule));
        this.callback.rule.setRuleId(this.rule.getRuleId());
    }

}
