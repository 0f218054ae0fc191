/*
 * Marker subtype of ViewContract.ViewState that adds no members.
 */
package app.post2;

import core.ViewContract;

public interface PresenterContext extends ViewContract.ViewState {
}
