/*
 * Marker for the local post screen's view state; it adds no members.
 */
package postui;

import core.ViewContract;

public interface LocalPostViewState extends ViewContract.ViewState {

}
