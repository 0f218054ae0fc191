/*
 * Presenter contract adding a single request: load a local post by id.
 */
package app.post;

import core.ViewContract;

public interface LocalPostPresenter extends ViewContract {
    void loadLocalPost(int postId);
}
