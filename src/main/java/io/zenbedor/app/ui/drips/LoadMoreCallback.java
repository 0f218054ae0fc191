/*
 * Appends the campaigns of a further page to the current list instead of rebuilding it, which is
 * why onPageLoaded does not call PageCallback's version. A response meant for an adapter that has
 * since been replaced is ignored. An empty page or a failure turns load-more off.
 */
package io.zenbedor.app.ui.drips;

import androidx.recyclerview.widget.LinearLayoutManager;

import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;

import java.util.ArrayList;

class LoadMoreCallback extends DripCampaignListActivity.PageCallback {
    final DripCampaignListActivity activity;

    LoadMoreCallback(DripCampaignListActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onPageLoaded(ApiPagination pagination) {
        // A page requested for a list that has since been rebuilt is dropped.
        if (activity.loadMoreAdapter != activity.adapter) {
            return;
        }
        if (pagination.getContent().isEmpty()) {
            activity.adapter.setLoadMoreEnabled(false);
        } else {
            // start is the last real row before appending and end is the last visible row. If they
            // match, the user was at the end of the list, so it scrolls to keep that row in view.
            // For example, if row 25 is last and visible, new rows go in after it and position 25
            // stays on screen.
            int start = activity.adapter.getLastNonFooterPosition();
            int end = ((LinearLayoutManager) activity.mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();

            for (DripCampaign campaign : (ArrayList<DripCampaign>) pagination.getContent()) {
                // Each campaign goes in just before the footer, keeping server order.
                activity.adapter.addItem(campaign, activity.adapter.getLastNonFooterPosition() + 1);
            }

            if (start == end) {
                activity.mRecyclerView.scrollToPosition(start);
            }
        }

        // Clears the loading flag and rebinds the last row, so the progress shown by onLoadMore is
        // updated.
        activity.adapter.setLoading(false);
        activity.adapter.notifyItemChanged(activity.adapter.getLastPosition());
    }

    @Override
    public void onApiFailure(boolean communicationFailed, String details) {
        super.onApiFailure(communicationFailed, details);
        if (activity.loadMoreAdapter != activity.adapter) {
            return;
        }
        // No further pages are requested until a reload or refresh builds a new adapter.
        activity.adapter.setLoadMoreEnabled(false);
        activity.adapter.setLoading(false);
        activity.adapter.notifyItemChanged(activity.adapter.getLastPosition());
    }
}
