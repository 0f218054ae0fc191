package app.page;

import app.base.BasePresenter;

public class PagePresenterImpl extends BasePresenter implements PagePresenter {
}
