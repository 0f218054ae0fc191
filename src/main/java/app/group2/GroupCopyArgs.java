/*
 * Marker view state that the duplicate-group presenter casts applied states to.
 */
package app.group2;

import core.ViewContract;

public interface GroupCopyArgs extends ViewContract.ViewState {
}
