/*
 * Sign-in view that adds setup and item-list screens to ToastView.
 */
package app.auth;

import app.base.ToastView;

import java.util.List;

public interface LoginView extends ToastView {

    void showSetup(boolean show);
    void showItems(List items);
}
