/*
 * Completes a full page load that shows the progress view. Success hides it. Failure shows the
 * error with a button that re-requests the current page through the fragment's retryCallback, so a
 * further failure arms the button again.
 */
package io.zenbedor.app.ui.home.fragments.scheduler;

import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;
import io.zenbedor.app.libs.design.ProgressView;

class RetryCallback extends SchedulerPostsFragment.PostsCallback {
    final SchedulerPostsFragment fragment;

    RetryCallback(SchedulerPostsFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    private void retry(ProgressView p) {
        fragment.mProgressView.show();
        fragment.buildPostsCall(fragment.page).enqueue(fragment.retryCallback);
    }

    @Override
    public void onPageLoaded(ApiPagination pagination) {
        super.onPageLoaded(pagination);
        fragment.mProgressView.hide();
    }

    @Override
    public void onApiFailure(boolean noAuth, String description) {
        super.onApiFailure(noAuth, description);

        fragment.mProgressView.hideProgressViews();
        fragment.mProgressView.showError(description);
        fragment.mProgressView.setOnButtonClick((p) -> this.retry(p));
    }
}
