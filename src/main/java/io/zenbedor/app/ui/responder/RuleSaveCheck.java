/*
 * Success handler of the character-limit check: it schedules RuleLimitCheckTask, which ends in
 * create or update. Both methods return false, and a failed check does nothing further.
 */
package io.zenbedor.app.ui.responder;

import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;

import callbacks.ConditionCallback;

class RuleSaveCheck implements ConditionCallback {

    final CreateResponderRuleActivity activity;

    final ResponderRule rule;

    RuleSaveCheck(CreateResponderRuleActivity activity, ResponderRule rule) {

        this.activity = activity;
        this.rule = rule;

    }

    @Override
    public boolean onSuccess(Object data) {
        // The data is cast to Void, so only null can be passed here without an exception.
        return scheduleLimitCheck((Void) data);
    }

    @Override
    public boolean onFailure() {
        return false;
    }

    boolean scheduleLimitCheck(Void data) {
        LocalDatabaseExecutor.schedule(new RuleLimitCheckTask(this));
        return false;
    }
}
