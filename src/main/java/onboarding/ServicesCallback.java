/*
 * Marker type for the services screen's view state, with no added members.
 */
package onboarding;

import core.ViewContract;

public interface ServicesCallback extends ViewContract.ViewState {
}
