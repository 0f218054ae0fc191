package app.sim;

import app.base.BasePresenter;

public class SimPresenterImpl extends BasePresenter implements SimContract {
}
