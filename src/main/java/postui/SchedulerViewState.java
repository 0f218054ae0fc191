/*
 * Marker for the scheduling screen's view state; it adds no members.
 */
package postui;

import core.ViewContract;

public interface SchedulerViewState extends ViewContract.ViewState {

}
