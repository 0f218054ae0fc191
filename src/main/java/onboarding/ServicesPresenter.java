/*
 * Presenter contract for the services screen; addServices starts a connection request.
 */
package onboarding;

import core.ViewContract;

public interface ServicesPresenter extends ViewContract {

    void addServices();

}
