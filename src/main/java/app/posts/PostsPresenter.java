package app.posts;

import core.ViewContract;

/**
 * Loads the posts of the tabbed posts screen, grouped by status.
 */
public interface PostsPresenter extends ViewContract {
    void loadPosts();

    void loadMorePosts();

    void refresh();
}
