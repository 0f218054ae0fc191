/*
 * State type for resumeLoading, adding nothing to ViewState.
 */
package app.email2;

import core.ViewContract;

public interface EmailPresenterBase extends ViewContract.ViewState {
}
