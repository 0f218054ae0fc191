/*
 * Marker view state; applying one shows the group list's empty state.
 */
package app.group2;

import core.ViewContract;

public interface GroupListArgs extends ViewContract.ViewState {
}
