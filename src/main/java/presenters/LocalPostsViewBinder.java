/*
 * Empty view-state type that fills LocalPostsPresenterImpl's binder type parameter.
 */
package presenters;

import core.ViewContract;

public interface LocalPostsViewBinder extends ViewContract.ViewState {

}
