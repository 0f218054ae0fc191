package app.subscription;

import app.base.BasePresenter;

public class SubscriptionPresenterImpl extends BasePresenter implements SubscriptionContract {
}
