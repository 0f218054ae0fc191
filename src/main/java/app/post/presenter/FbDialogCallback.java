/*
 * A view state with no members of its own, which LocalPostPresenter casts the attached state to.
 */
package app.post.presenter;

import core.ViewContract;

public interface FbDialogCallback extends ViewContract.ViewState {
}
