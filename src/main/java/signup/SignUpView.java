/*
 * Sign-up screen callbacks, added to the toast methods from ToastView.
 */
package signup;

import app.base.ToastView;

public interface SignUpView extends ToastView {

    void showEmailFormatError();

    void showUserCheckFailed();

    void showSignedUpEmail(String s);

    void showEmailValid();
}
