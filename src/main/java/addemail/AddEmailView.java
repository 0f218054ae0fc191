package addemail;

import app.base.ToastView;

/**
 * The add sender email screen as its presenter sees it.
 */
public interface AddEmailView extends ToastView {

    void showVerifyEmail(int position, String email);
}
