/*
 * Handles the answer to a pull-to-refresh request for page 0. On success it rebuilds the list
 * through the shared page handling and resets paging; on failure it shows the message as a toast.
 * The swipe indicator is stopped in both cases.
 */
package io.zenbedor.app.ui.notifications.fragments;

import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;

class RefreshCallback extends NotificationListFragment.PageCallback {
    final NotificationListFragment fragment;

    RefreshCallback(NotificationListFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onPageLoaded(ApiPagination pagination) {

        super.onPageLoaded(pagination);
        // Resetting to 0 makes the next load-more ask for page 1 again.
        NotificationListFragment.setPageNumber(fragment, 0);
        fragment.mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onApiFailure(boolean noInternet, String message) {
        super.onApiFailure(noInternet, message);
        fragment.mSwipeRefreshLayout.setRefreshing(false);
        fragment.showToast(message);
    }

    @Override
    public void onApiSuccess(Object o) {
        onPageLoaded((ApiPagination) o);
    }

}
