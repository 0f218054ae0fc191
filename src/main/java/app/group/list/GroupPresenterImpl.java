package app.group.list;

import app.base.BasePresenter;

public class GroupPresenterImpl extends BasePresenter implements GroupContract {
}
