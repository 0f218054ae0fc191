package app.schedule.list;

import core.ViewContract;

/**
 * The presenter type ActivityModule.bindScheduleListPresenter hands out; no screen asks for it.
 */
public interface ScheduleListPresenter extends ViewContract {
}
