package app.group.list;

import core.ViewContract;

/**
 * Group presenter contract that ActivityModule binds GroupPresenterImpl to; it adds nothing to
 * ViewContract.
 */
public interface GroupContract extends ViewContract {
}
