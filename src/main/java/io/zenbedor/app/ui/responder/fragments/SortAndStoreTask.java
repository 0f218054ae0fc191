/*
 * Sorts the first page of rules, makes it the entire local store, then re-renders the fragment's
 * list.
 */
package io.zenbedor.app.ui.responder.fragments;

import tasks.DatabaseTask;

import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;

class SortAndStoreTask extends DatabaseTask {
    final PagedRulesCallback callback;
    final ApiPagination<ResponderRule> pagination;

    SortAndStoreTask(PagedRulesCallback pagedRulesCallback, ApiPagination<ResponderRule> pagination) {
        this.callback = pagedRulesCallback;
        this.pagination = pagination;
    }

    public void run() {
        // Orders the rules by server rule id, ascending, before storing them.
        pagination.getContent().sort((o1, o2) -> (int) (o1.getRuleId() - o2.getRuleId()));

        // Everything stored is deleted first, so rules missing from page 0 disappear locally.
        callback.fragment.dataSource.deleteAllResponderRules();
        callback.fragment.dataSource.addAllResponderRules(pagination.getContent());
    }

    public void post() {
        if (!callback.hasRules) {
            ResponderRuleListFragment.callHideProgress(callback.fragment);
        }

        if (callback.reloadLocal) {
            // Load-more stays on unless the fragment's latest page reports isLast.
            ResponderRuleListFragment.callLoadLocalRules(callback.fragment,
                true, false, !callback.fragment.pagination.isLast());
        }
    }
}
