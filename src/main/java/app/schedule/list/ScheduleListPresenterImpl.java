package app.schedule.list;

import app.base.BasePresenter;
import app.base.ToastView;

import core.ViewContract;

/**
 * Bound by ActivityModule.bindScheduleListPresenter; it has no actions of its own.
 */
public class ScheduleListPresenterImpl extends BasePresenter<ToastView, ViewContract.ViewState>
        implements ScheduleListPresenter {
}
