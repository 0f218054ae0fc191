/*
 * Empty view-state marker type, used as the parameter type of EmailPresenter.setCallback.
 */
package app.email;

import core.ViewContract;

public interface EmailCallback extends ViewContract.ViewState {

}
