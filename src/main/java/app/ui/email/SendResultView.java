/*
 * Result view adding a success callback for a list position.
 */
package app.ui.email;

import app.base.ToastView;

public interface SendResultView extends ToastView {
    void showSuccess(int position);
}
