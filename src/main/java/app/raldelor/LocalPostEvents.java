/*
 * Marker view-state type for the local post screen; it declares no members.
 */
package app.raldelor;

import core.ViewContract;

public interface LocalPostEvents extends ViewContract.ViewState {
}
