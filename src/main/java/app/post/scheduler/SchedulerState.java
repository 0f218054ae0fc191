/*
 * Marker ViewState subtype used as PostSchedulerPresenter's state type; it declares no members.
 */
package app.post.scheduler;

import core.ViewContract;

public interface SchedulerState extends ViewContract.ViewState {

}
