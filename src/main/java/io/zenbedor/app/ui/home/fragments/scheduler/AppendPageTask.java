/*
 * Stores one further page of posts and appends it to the scheduler list. run saves the page
 * through addPostPage with the fragment's status filters and keeps the returned posts; in the
 * pending tab it also resets schedules. post reads that result, so run must finish first. post
 * then adds the raw posts to the fragment's list and adds only the filtered ones to the adapter.
 */
package io.zenbedor.app.ui.home.fragments.scheduler;

import tasks.DatabaseTask;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.schedule.alarm.ScheduleUtils;

import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;
import io.zenbedor.app.model.bean.Post;

import java.util.ArrayList;
import java.util.List;

class AppendPageTask extends DatabaseTask {
    /**
     * Posts returned by addPostPage; null until run completes.
     */
    List addedPosts;
    final LoadMoreCallback callback;
    final ApiPagination pagination;

    AppendPageTask(LoadMoreCallback callback, ApiPagination pagination) {
        this.callback = callback;
        this.pagination = pagination;
    }

    @Override
    public void post() {
        SchedulerPostsFragment fragment = callback.fragment;

        fragment.adapter.setLoadMoreEnabled(!fragment.pagination.isLast());
        // Captured before anything is inserted. If the last real row is also the last visible one,
        // the user was at the bottom and the list scrolls back there afterwards. For example, last
        // row 19 with last visible 19 scrolls; last visible 12 does not.
        int scrollPosition = fragment.adapter.getLastNonFooterPosition();

        LinearLayoutManager layoutManager = ((LinearLayoutManager) fragment.mRecyclerView.getLayoutManager());
        int targetPosition = layoutManager != null ? layoutManager.findLastVisibleItemPosition() : -1;

        if (fragment.posts == null) {
            fragment.posts = new ArrayList();
        }
        fragment.posts.addAll(addedPosts);

        // Each row goes right after the current last non-footer row, so the footer stays at the
        // end and page order is kept.
        for (Post post : ((ArrayList<Post>) fragment.filterPosts(addedPosts))) {
            fragment.adapter.addItem(post,
                    fragment.adapter.getLastNonFooterPosition() + 1);
        }

        if (scrollPosition == targetPosition) {
            fragment.mRecyclerView.scrollToPosition(scrollPosition);
        }

        fragment.adapter.setLoading(false);
        fragment.adapter.notifyItemChanged(fragment.adapter.getLastPosition());
    }

    @Override
    public void run() {
        addedPosts = callback.fragment.dataRepository.addPostPage(pagination.getContent(), callback.fragment.getStatusFilters());

        if (callback.fragment.isPendingStatus()) {
            ScheduleUtils.resetSchedules(callback.fragment.getContext(), callback.fragment.dataRepository);
        }
    }
}
