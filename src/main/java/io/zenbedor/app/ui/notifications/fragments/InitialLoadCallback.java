/*
 * Handles the answer to the first page request of NotificationListFragment. On success it builds
 * the list through the shared page handling and hides the progress view. On failure it shows the
 * error in the progress view with a button that repeats the request.
 */
package io.zenbedor.app.ui.notifications.fragments;

import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;
import io.zenbedor.app.libs.design.ProgressView;

class InitialLoadCallback extends NotificationListFragment.PageCallback {
    final NotificationListFragment fragment;

    InitialLoadCallback(NotificationListFragment fragment) {
        // PageCallback is an inner class of the fragment, so this qualified super call supplies
        // the fragment as its enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    private void retryLoad(ProgressView progressView) {
        fragment.mProgressView.show();
        // The retry requests the fragment's current page number with the same initial callback, so
        // success builds the list and another failure shows this error again.
        NotificationListFragment.requestPageFor(fragment, NotificationListFragment.getPageNumber(fragment))
                .enqueue(NotificationListFragment.getInitialCallback(fragment));
    }

    @Override
    public void onPageLoaded(ApiPagination pagination) {

        super.onPageLoaded(pagination);
        fragment.mProgressView.hide();
    }

    @Override
    public void onApiFailure(boolean noInternet, String message) {
        super.onApiFailure(noInternet, message);
        // Progress indicators are hidden before the error text and retry button are shown.
        fragment.mProgressView.hideProgressViews();
        fragment.mProgressView.showError(message);
        fragment.mProgressView.setOnButtonClick(view -> {
            retryLoad(view);
        });
    }

    @Override
    public void onApiSuccess(Object o) {
        onPageLoaded((ApiPagination) o);
    }

}
