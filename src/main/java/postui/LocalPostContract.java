/*
 * Presenter contract with one call that loads the local post with a given id.
 */
package postui;

import core.ViewContract;

public interface LocalPostContract extends ViewContract {
    void loadLocalPost(int postId);
}
