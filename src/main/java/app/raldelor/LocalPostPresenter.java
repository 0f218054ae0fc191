/*
 * Presenter contract that adds one request: load a stored post by its id.
 */
package app.raldelor;

import core.ViewContract;

public interface LocalPostPresenter extends ViewContract {
	void loadLocalPost(int postId);
}
