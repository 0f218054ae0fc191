/*
 * Writes the toggled rule to the local store, then broadcasts it as updated so the list replaces
 * its row.
 */
package io.zenbedor.app.ui.responder.fragments;

import tasks.DatabaseTask;

import android.os.Bundle;

import app.broadcast.BroadcastHelper;

class ToggleRuleTask extends DatabaseTask {
    final ToggleRuleCallback callback;

    ToggleRuleTask(ToggleRuleCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.fragment.dataSource.toggleResponderRule(callback.rule);
    }

    public void post() {
        Bundle data = new Bundle();
        // The rule goes out as the autoReplyRule extra, which onBroadcast matches by local id or
        // rule id.
        data.putParcelable("autoReplyRule", callback.rule);
        BroadcastHelper.sendWithExtras(callback.fragment.getContext(), data,
            "autoReplyRuleUpdated");
    }
}
