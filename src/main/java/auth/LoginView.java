package auth;

import app.base.ToastView;

import java.util.List;

/**
 * Screen the email login drives: home for a set-up account, sign-up setup for a new one, email
 * verification for an unverified one.
 */
public interface LoginView extends ToastView {

    void enableLoginButton();

    void showSignUp(boolean commingFromHome);

    void openVerifyEmail(String email);

    void onLoginSuccess(List mailids);
}
