/*
 * A view state with no members, which SchedulePostPresenter casts the attached state to.
 */
package app.post.presenter;

import core.ViewContract;

public interface ScheduleDialogCallback extends ViewContract.ViewState {
}
