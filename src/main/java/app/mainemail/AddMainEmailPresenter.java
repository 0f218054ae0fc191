package app.mainemail;

import core.ViewContract;

/**
 * Action of the main email screen: add the address, which sends it a verification code.
 */
public interface AddMainEmailPresenter extends ViewContract {

    void addEmail(String email);
}
