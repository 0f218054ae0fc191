package app.presenter;

import core.ViewContract;

/**
 * Presenter contract bound in ActivityModule; it adds no actions to ViewContract.
 */
public interface Presenter extends ViewContract {
}
