/*
 * Marker view state for the schedule-post presenter; carries no data.
 */
package app.schedule;

import core.ViewContract;

public interface SchedulePostArgs extends ViewContract.ViewState {
}
