package app.auth;

import core.ViewContract;

import com.facebook.login.LoginResult;

/**
 * Actions the login screen can trigger: Facebook, Gmail or guest sign-in.
 */
public interface LoginPresenter extends ViewContract {

    void loginWithFacebook(LoginResult result);
    void loginWithGmail(String email, String token);
    void skipLogin();
}
