/*
 * Implements the post action callback by returning false from each of its three methods with no
 * other effect. PostsAdapter hands a new one to PostActions.handleMenuItem on every menu click.
 */
package io.zenbedor.app.ui.home.fragments.scheduler;

import app.misc.PostActions;

import android.content.Context;

import io.zenbedor.app.model.bean.Post;

import java.util.List;

class NoOpMenuListener implements PostActions.PostActionCallback {
    final PostsAdapter adapter;

    NoOpMenuListener(PostsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onPauseToggledCallback(Context context, Post chainPost) {
        return false;
    }

    @Override
    public boolean interceptSchedule(Context context, Post chainPost) {
        return false;
    }

    @Override
    public boolean onPostsCancelled(Context context, List pids) {
        return false;
    }
}
