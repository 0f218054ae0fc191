/*
 * Email screen view: ToastView calls plus the flag set after a verification success.
 */
package app.email;

import app.base.ToastView;

public interface EmailView extends ToastView {

    void setEmailAdded(Boolean emailAdded);
}
