/*
 * Marker view-state type, taken by EmailDefaultPresenter.resetDisposables.
 */
package app.ui.email;

import core.ViewContract;

public interface EmailViewState extends ViewContract.ViewState {
}
