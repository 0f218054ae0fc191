/*
 * Callbacks the presenter uses to show logout, the email list, service states, a new name, the
 * default email and the picture link.
 */
package app.account;

import java.util.List;

import app.base.ToastView;

public interface AccountView extends ToastView {

  void showLogoutSuccess();

  void showEmails(List emails);

  void setServiceEnabled(int service, Boolean enabled);

  void showNameUpdated(String name);

  void showDefaultEmailSet(int clickedPosition);

  void showProfilePicture(String link);
}
