/*
 * Ties the selectable post list to its fragment. Deleting a selection removes the posts in the
 * deleted tab and cancels them in any other tab. A post menu click goes to a PostActions instance
 * that the fragment creates on first use and keeps.
 */
package io.zenbedor.app.ui.home.fragments.scheduler;

import app.misc.PostActions;

import android.content.Context;
import android.view.MenuItem;

import io.zenbedor.app.model.bean.Post;

import java.util.ArrayList;
import java.util.List;

import adapters.SelectablePostsAdapter;

class PostsAdapter extends SelectablePostsAdapter {
    final SchedulerPostsFragment fragment;

    PostsAdapter(SchedulerPostsFragment fragment, Context context, List content) {
        super(context, content);
        this.fragment = fragment;
    }

    @Override
    protected void onSelectionDeleted(ArrayList posts) {
        super.onSelectionDeleted(posts);

        // Requires the fragment's status to be non-null.
        if (fragment.status.equals("deleted")) {
            fragment.removePosts(posts);
        }
        else {
            fragment.cancelPosts(posts);
        }
    }

    @Override
    public void onPostMenuItemClicked(MenuItem item, Post post) {
        super.onPostMenuItemClicked(item, post);

        // Created once and reused; the fragment releases it in onDestroy.
        if (fragment.postActions == null) {
            fragment.postActions = new PostActions(fragment.schedulerProvider, fragment.dataRepository);
        }
        fragment.postActions.handleMenuItem(fragment.requireActivity(), fragment, item, post, 3, false, new NoOpMenuListener(this));
    }
}
