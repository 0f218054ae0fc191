package db;

import app.base.ToastView;

/**
 * The main email screen as its presenter sees it.
 */
public interface AddMainEmailView extends ToastView {

    void openVerifyFragment(int emailId, String email);
}
