package presentation;

import app.base.ToastView;

import java.util.Map;

/**
 * The tabbed posts screen as its presenter sees it. The maps hold the posts of each status under
 * the status label.
 */
public interface PostsView extends ToastView {
    void onPostsLoaded(Map posts);

    void onPostsUpdated(Map posts);

    void setRefreshing(boolean refreshing);
}
