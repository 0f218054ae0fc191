/*
 * Toast-capable view that also displays a verified email.
 */
package app.email2;

import app.base.ToastView;

import io.zenbedor.app.model.bean.Email;

public interface EmailView extends ToastView {

    void showEmail(Email email);
}
