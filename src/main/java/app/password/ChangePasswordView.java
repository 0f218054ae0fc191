package app.password;

import core.ViewContract;

/**
 * Action of the password reset screen: ask the server to mail a reset link.
 */
public interface ChangePasswordView extends ViewContract {

    void changePassword(String email);
}
