/*
 * Marker type for sign-up view state, adding nothing to ViewState.
 */
package signup;

import core.ViewContract;

public interface SignUpBundle extends ViewContract.ViewState {

}
