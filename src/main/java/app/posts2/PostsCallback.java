/*
 * Empty view-state marker type, used as the parameter type of PostsPresenter.setCallback.
 */
package app.posts2;

import core.ViewContract;

public interface PostsCallback extends ViewContract.ViewState {

}
