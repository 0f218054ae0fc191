/*
 * Presenter contract: load one local post by its integer id.
 */
package app.schedule;

import core.ViewContract;

public interface LocalPostPresenter extends ViewContract {

    void loadLocalPost(int postId);

}
