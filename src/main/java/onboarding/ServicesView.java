/*
 * Screen callbacks the services presenter drives: a retry dialog or navigation to the main screen.
 */
package onboarding;

import app.base.ToastView;

public interface ServicesView extends ToastView {

    void showErrorDialog();

    void openMainScreen();

}
