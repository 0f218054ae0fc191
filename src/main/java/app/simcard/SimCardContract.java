package app.simcard;

import core.ViewContract;

/**
 * Presenter contract bound in ActivityModule; it adds no actions to ViewContract.
 */
public interface SimCardContract extends ViewContract {
}
