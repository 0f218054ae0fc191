/*
 * Callbacks the services presenter drives: the checked state of each channel, the any-enabled
 * flag, the mail address and signals for Facebook login and setup completion, plus the members
 * inherited from ToastView.
 */
package app.services.presenter;

import app.base.ToastView;

public interface ServicesView extends ToastView {

  void setMailChecked(boolean b);

  void setSmsChecked(Boolean b);

  void setPhoneChecked(Boolean b);

  void onSetupCompleted();

  void setAnyServiceEnabled(boolean b);

  void setFacebookChecked(boolean service);

  void setMailAddress(String userName);

  void setWhatsappChecked(Boolean aBoolean);

  void promptFacebookLogin();
}
