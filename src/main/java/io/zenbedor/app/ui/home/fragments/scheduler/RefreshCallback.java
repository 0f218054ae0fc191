/*
 * Finishes a refresh request for page 0. Success runs the base page handling, resets the page
 * counter and stops the refresh spinner. Failure stops the spinner and shows the error text as a
 * toast.
 */
package io.zenbedor.app.ui.home.fragments.scheduler;

import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;

class RefreshCallback extends SchedulerPostsFragment.PostsCallback {
    final SchedulerPostsFragment fragment;

    RefreshCallback(SchedulerPostsFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onPageLoaded(ApiPagination pagination) {
        super.onPageLoaded(pagination);
        // Page 0 was just fetched, so any earlier load-more progress is discarded.
        fragment.page = 0;
        fragment.mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onApiFailure(boolean noAuth, String description) {
        super.onApiFailure(noAuth, description);
        fragment.mSwipeRefreshLayout.setRefreshing(false);

        fragment.showToast(description);
    }
}
