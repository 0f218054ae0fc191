/*
 * Operations the services screen calls on its presenter: switching each contact channel on or off,
 * linking Facebook with an access token, and finishing setup.
 */
package app.services.presenter;

import core.ViewContract;
import com.facebook.AccessToken;

public interface ServicesPresenter extends ViewContract {
  void connectFacebook(AccessToken accessToken);

  void toggleWhatsapp();

  void togglePhone();

  void toggleFacebook();

  void setMailEnabled(boolean b);

  void completeSetup();

  void toggleMail();

  void toggleSms();
}
