/*
 * Marker view-state type for the scheduling screen; it declares no members.
 */
package app.raldelor;

import core.ViewContract;

public interface SchedulePostEvents extends ViewContract.ViewState {

}
