package app.auth;

import core.ViewContract;

import S2.F_2;

/**
 * Actions the login screen can trigger: Facebook, Gmail or guest sign-in.
 */
public interface LoginPresenter extends ViewContract {

    void loginWithFacebook(F_2 result);
    void loginWithGmail(String email, String token);
    void skipLogin();
}
