/*
 * Marker type for login view states; it adds nothing to ViewContract.ViewState.
 */
package app.auth;

import core.ViewContract;

public interface LoginEvent extends ViewContract.ViewState{
}
