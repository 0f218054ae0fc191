/*
 * Batch post actions; PostsPresenter casts each element of the raw list to Post.
 */
package app.posts2;

import core.ViewContract;

import java.util.List;

public interface PostActions extends ViewContract {

    void cancelPosts(List posts);

    void removePosts(List posts);
}
