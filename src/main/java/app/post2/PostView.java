/*
 * Load requests a presenter accepts: past history, future history and one local post by id.
 */
package app.post2;

import core.ViewContract;

import io.zenbedor.app.model.bean.Post;

public interface PostView extends ViewContract {
    void loadPostFutureHistory(Post post);

    void loadLocalPost(int postId);

    void loadPostHistory(Post post);
}
