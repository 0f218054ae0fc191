/*
 * Handles the answer to a load-more request. It records the new pagination and advances the page
 * counter. An empty page stops load-more; otherwise an AppendPageTask stores and appends the page.
 */
package io.zenbedor.app.ui.home.fragments.scheduler;

import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;

class LoadMoreCallback extends SchedulerPostsFragment.PostsCallback {
    final SchedulerPostsFragment fragment;

    LoadMoreCallback(SchedulerPostsFragment fragment) {
        // PostsCallback is an inner class of the fragment, so its constructor needs the fragment
        // as enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onPageLoaded(ApiPagination pagination) {
        fragment.pagination = pagination;
        fragment.page++;

        if (pagination.getContent().isEmpty()) {
            fragment.adapter.setLoadMoreEnabled(false);
            fragment.adapter.setLoading(false);
            fragment.adapter.notifyItemChanged(fragment.adapter.getLastPosition());
        }
        else {
            LocalDatabaseExecutor.schedule(new AppendPageTask(this, pagination));
        }
    }

    @Override
    public void onApiFailure(boolean noAuth, String description) {
        super.onApiFailure(noAuth, description);
        // After a failure the footer no longer asks for more pages.
        fragment.adapter.setLoadMoreEnabled(false);
        fragment.adapter.setLoading(false);
        fragment.adapter.notifyItemChanged(fragment.adapter.getLastPosition());
    }
}
