package auth;

import core.ViewContract;

/**
 * Actions of the email login screen; results come back through LoginView.
 */
public interface LoginPresenter extends ViewContract {

    void login(String email, String password);

    void onEmailVerified(boolean verified);
}
