/*
 * Contract for making an email the default, implemented by EmailDefaultPresenter.
 */
package app.ui.email;

import core.ViewContract;

public interface EmailDefaultView extends ViewContract {
    void showEmailDefault(int id, int position);
}
