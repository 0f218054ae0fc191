package registration;

import app.base.BasePresenter;

import signup.SignUpPresenter;

/**
 * Presenter of SignUpActivity itself, which calls none of these; SignUpFragment's own presenter
 * does the form's work.
 */
public class RegistrationPresenter extends BasePresenter implements SignUpPresenter {

    @Override
    public void checkEmail(String email) {
    }

    @Override
    public void onInputChanged(String name, String email, String password, String repeated) {
    }

    @Override
    public void setMailService(boolean enabled) {
    }

    @Override
    public void signUp(String name, String email, String password, String repeated) {
    }
}
