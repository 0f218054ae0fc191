package app.auth;

import core.ViewContract;

import com.facebook.login.LoginResult;

/**
 * Actions the login screens can trigger: Facebook, Gmail or guest sign-in, or email login.
 */
public interface LoginPresenter extends ViewContract {

    void loginWithFacebook(LoginResult result);
    void loginWithGmail(String email, String token);
    void skipLogin();

    void login(String email, String password);

    void onEmailVerified(boolean verified);
}
