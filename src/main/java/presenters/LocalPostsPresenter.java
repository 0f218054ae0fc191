/*
 * Declares one presenter operation: loading a post by its int id.
 */
package presenters;

import core.ViewContract;

public interface LocalPostsPresenter extends ViewContract {

    void loadLocalPost(int id);
}
