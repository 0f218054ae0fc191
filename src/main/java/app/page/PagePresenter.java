package app.page;

import core.ViewContract;

/**
 * Presenter contract bound in ActivityModule; it adds no actions to ViewContract.
 */
public interface PagePresenter extends ViewContract {
}
