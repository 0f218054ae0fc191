package app.simcard;

import app.base.BasePresenter;

public class SimCardPresenterImpl extends BasePresenter implements SimCardContract {
}
