package app.password;

import app.base.ToastView;

/**
 * The password reset screen as ChangePasswordPresenter sees it.
 */
public interface BaseMvpView extends ToastView {
}
