/*
 * Empty ViewContract.ViewState subtype used as the post scheduler's restore callback type.
 */
package app.post.schedule;

import core.ViewContract;

public interface ScheduleCallback extends ViewContract.ViewState {
}
