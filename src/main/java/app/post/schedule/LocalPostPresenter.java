/*
 * Presenter contract for loading a single post selected by an integer type id.
 */
package app.post.schedule;

import core.ViewContract;

public interface LocalPostPresenter extends ViewContract {
    void loadLocalPost(int typeId);
}
