/*
 * Marker view state for the local post presenter; carries no data.
 */
package app.schedule;

import core.ViewContract;

public interface LocalPostArgs extends ViewContract.ViewState {
}
