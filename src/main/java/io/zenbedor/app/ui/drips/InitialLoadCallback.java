/*
 * Handles the first-page response of a load. On success it hides the full-screen progress and
 * refreshes the options menu; on failure it shows the error with a retry button that resends the
 * request.
 */
package io.zenbedor.app.ui.drips;

import android.text.TextUtils;

import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;
import io.zenbedor.app.libs.design.ProgressView;

class InitialLoadCallback extends DripCampaignListActivity.PageCallback {
    final DripCampaignListActivity activity;

    InitialLoadCallback(DripCampaignListActivity activity) {
        // PageCallback is an inner class, so this qualified call makes activity its enclosing
        // instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onPageLoaded(ApiPagination pagination) {
        super.onPageLoaded(pagination);
        activity.mProgressView.hide();

        // Reveals the search item now that an adapter exists; skipped while a search is active.
        if (TextUtils.isEmpty(activity.searchQuery)) {
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onApiFailure(boolean communicationFailed, String details) {
        super.onApiFailure(communicationFailed, details);
        activity.mProgressView.hideProgressViews();
        activity.mProgressView.showError(details);
        activity.mProgressView.setOnButtonClick(this::retryInitialLoad);
    }

    private void retryInitialLoad(ProgressView view) {
        activity.mProgressView.show();
        // Reuses the shared initial callback, so a second failure shows the error and retry button
        // again.
        DripCampaignListActivity.fetchPage(activity, DripCampaignListActivity.getPage(activity))
                .enqueue(DripCampaignListActivity.getInitialCallback(activity));
    }
}
