/*
 * Declares the two calls that a local-post screen makes on its presenter.
 */
package app.post.presenter;

import core.ViewContract;

public interface LocalPostActions extends ViewContract {

    void loadLocalPost(int key);

    void dismissFbDialog();
}
