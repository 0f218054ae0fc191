/*
 * Handles the answer to a load-more request of NotificationListFragment. A returned page is added
 * after the items already in the adapter, and an empty page or a failure turns load-more off.
 * Either way it clears the adapter's loading flag and redraws the last row, which onLoadMore had
 * put into its loading state.
 */
package io.zenbedor.app.ui.notifications.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;

import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;
import io.zenbedor.app.model.reloaded.notifications.Notification;

import java.util.ArrayList;

class LoadMoreCallback extends NotificationListFragment.PageCallback {
    final NotificationListFragment fragment;

    LoadMoreCallback(NotificationListFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    // Appends the next page to the existing adapter instead of replacing it.
    @Override
    public void onPageLoaded(ApiPagination pagination) {

        // Only an empty page turns load-more off here; a non-empty page leaves it on, so paging
        // stops on an empty page or a failure.
        int count = pagination.getContent().size();
        if(count == 0){
            fragment.adapter.setLoadMoreEnabled(false);
        } else{
            // Both positions are read before inserting; if the last real item was visible, say at
            // position 24, the list scrolls back to 24 once the new items are added below it.
            int lastNonFooterPosition = fragment.adapter.getLastNonFooterPosition();
            LinearLayoutManager layoutManager =
                    (LinearLayoutManager) fragment.mRecyclerView.getLayoutManager();
            int position = layoutManager.findLastVisibleItemPosition();
            for(Notification notification : (ArrayList<Notification>) pagination.getContent()){
                // The insert position is read again for each item, so the page keeps its order.
                fragment.adapter.addItem(notification, fragment.adapter.getLastNonFooterPosition() + 1);
            }
            if(lastNonFooterPosition == position){
                fragment.mRecyclerView.scrollToPosition(lastNonFooterPosition);
            }
        }
        // This runs for both outcomes, so the last row always leaves its loading state.
        fragment.adapter.setLoading(false);
        fragment.adapter.notifyItemChanged(fragment.adapter.getLastPosition());
    }

    @Override
    public void onApiFailure(boolean noInternet, String message) {
        super.onApiFailure(noInternet, message);
        fragment.adapter.setLoadMoreEnabled(false);
        fragment.adapter.setLoading(false);
        fragment.adapter.notifyItemChanged(fragment.adapter.getLastPosition());
    }

    @Override
    public void onApiSuccess(Object o) {
        onPageLoaded((ApiPagination) o);
    }

}
