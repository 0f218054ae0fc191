package app.subscription;

import core.ViewContract;

/**
 * Presenter contract bound in ActivityModule; it adds no actions to ViewContract.
 */
public interface SubscriptionContract extends ViewContract {
}
