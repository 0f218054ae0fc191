/*
 * Handles refresh responses: on success the shared handling rebuilds the list and the page counter
 * returns to 0; in both cases the spinner stops, and a failure keeps the current list and shows a
 * toast.
 */
package io.zenbedor.app.ui.drips;

import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;

class RefreshLoadCallback extends DripCampaignListActivity.PageCallback {
    final DripCampaignListActivity activity;

    RefreshLoadCallback(DripCampaignListActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onPageLoaded(ApiPagination pagination) {
        super.onPageLoaded(pagination);
        DripCampaignListActivity.setPage(activity, 0);
        activity.mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onApiFailure(boolean communicationFailed, String details) {
        super.onApiFailure(communicationFailed, details);
        activity.mSwipeRefreshLayout.setRefreshing(false);
        activity.showToast(details);
    }
}
