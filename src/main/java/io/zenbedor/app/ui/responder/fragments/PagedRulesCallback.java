/*
 * Handles the reply to the first-page rules request. On success it stores the page on the
 * fragment, marks page 0 as loaded and passes the rules to SortAndStoreTask, which replaces the
 * local store. On failure it hides the spinner, shows the message and can fall back to the stored
 * rules. Both flags come from fetchRules and are read again by SortAndStoreTask.
 */
package io.zenbedor.app.ui.responder.fragments;

import android.content.Context;

import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;

class PagedRulesCallback extends ApiCallback<ApiPagination<ResponderRule>> {
    final boolean hasRules, reloadLocal;
    final ResponderRuleListFragment fragment;

    PagedRulesCallback(ResponderRuleListFragment fragment, Context context,
                       boolean hasRules, boolean reloadLocal) {
        super(context);
        this.fragment = fragment;
        this.hasRules = hasRules;
        this.reloadLocal = reloadLocal;
    }

    @Override
    public void onApiSuccess(ApiPagination<ResponderRule> apiResponse) {
        handlePageSuccess(apiResponse);
    }

    public void handlePageSuccess(ApiPagination<ResponderRule> pagination) {
        super.onApiSuccess(pagination);

        fragment.pagination = pagination;
        // Moving pageIndex off -1 is what lets loadNextPage run and lets updateAdapter turn
        // load-more on.
        ResponderRuleListFragment.setPageIndex(fragment, 0);

        LocalDatabaseExecutor.schedule(new SortAndStoreTask(this, pagination));
    }

    @Override
    public void onApiFailure(boolean shouldLogout, String message) {
        super.onApiFailure(shouldLogout, message);

        if (!hasRules) {
            ResponderRuleListFragment.callHideProgress(fragment);
        }

        fragment.showToast(message);

        // The fallback re-renders stored rules with load-more left on and no second server fetch.
        if (reloadLocal)
            ResponderRuleListFragment.callLoadLocalRules(fragment, true, false, true);
    }
}
