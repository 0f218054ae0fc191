package app.group.list;

import core.ViewContract;

/**
 * Presenter of the group types screen. The screen only opens the groups list of a type, so it
 * asks nothing of its presenter.
 */
public interface GroupContract extends ViewContract {
}
