/*
 * Marker view-state type for the services screen; it adds no members to ViewContract.ViewState.
 */
package app.services.presenter;

import core.ViewContract;

public interface ServicesCallback extends ViewContract.ViewState {

}
