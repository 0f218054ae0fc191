package app.presenter;

import app.base.BasePresenter;

public class PresenterImpl extends BasePresenter implements Presenter {
}
