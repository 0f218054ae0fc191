/*
 * Empty view-state type that fills SchedulePostsPresenterImpl's binder type parameter.
 */
package presenters;

import core.ViewContract;

public interface SchedulePostsViewBinder extends ViewContract.ViewState {

}
