/*
 * Database task that reads the enabled responder rules in run, then in post chooses create or
 * update against the flag "auto_reply_rule_max", 100 by default. A new rule counts against the
 * limit only when it is enabled; an edit counts only when a disabled rule becomes enabled. At or
 * over the limit a premium dialog shows and nothing is sent.
 */
package io.zenbedor.app.ui.responder;

import tasks.DatabaseTask;

import app.billing2.FeatureFlags;
import app.misc.PremiumDialogs;

import java.util.List;

class RuleLimitCheckTask extends DatabaseTask {

    final RuleSaveCheck check;
    List enabledRules = null;

    RuleLimitCheckTask(RuleSaveCheck check) {
        this.check = check;
    }

    @Override
    public void post() {
        int maxRules = FeatureFlags.getInstance().getInt("auto_reply_rule_max", 100);

        if (check.activity.rule == null) {
            if (!check.rule.isEnabled()) {
                check.activity.createRule(check.rule);
            } else {
                // Example: with 100 enabled rules and the default limit, an enabled new rule shows
                // the dialog, while a disabled new rule is created.
                if (enabledRules.size() >= maxRules) {
                    PremiumDialogs.getInstance(check.activity.getContext()).showAutoReplyLimitDialog();
                } else
                    check.activity.createRule(check.rule);
            }
        } else {
            if (check.activity.rule.isEnabled()) {
                check.activity.updateRule(check.rule);
            } else {
                if (check.rule.isEnabled()) {
                    // In case of update, only limit if the rule was previously disabled and is now being enabled
                    if (enabledRules.size() >= maxRules) {
                        PremiumDialogs.getInstance(check.activity.getContext()).showAutoReplyLimitDialog();
                    } else
                        check.activity.updateRule(check.rule);
                } else
                    check.activity.updateRule(check.rule);
            }
        }
    }

    @Override
    public void run() {
        enabledRules = check.activity.dataSource.getEnabledResponderRules();
    }
}
