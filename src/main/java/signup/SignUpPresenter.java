/*
 * Sign-up presenter contract: email check, input changes, mail-service preference and the sign-up
 * request.
 */
package signup;

import core.ViewContract;

public interface SignUpPresenter extends ViewContract {
    void checkEmail(String email);

    void onInputChanged(String name, String email, String password, String repeated);

    void setMailService(boolean enabled);

    void signUp(String name, String email, String password, String repeated);
}
