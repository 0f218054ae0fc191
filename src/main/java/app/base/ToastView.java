/*
 * Screen callbacks a presenter can invoke: loading, keyboard, empty results, toasts, connection
 * errors.
 */
package app.base;

import core.ViewContract;

public interface ToastView extends ViewContract.Presenter {
    void setLoadingVisible(boolean active);

    void hideKeyboard();

    void onEmpty();

    void showToast(String msg);

    void showNoConnectionError();

    void showToastResource(int message);
}
