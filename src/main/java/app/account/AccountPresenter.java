/*
 * Declares the presenter actions over the Facebook token, default email, services, the email list,
 * name, profile picture and user deletion; loadEmails returns its subscription to the caller.
 */
package app.account;

import core.ViewContract;

import com.facebook.Profile;

import io.reactivex.disposables.Disposable;
import io.zenbedor.app.model.bean.Attach;

import java.util.List;

public interface AccountPresenter extends ViewContract {

  void updateFacebookToken(Profile fbAccount, String fbToken);

  void setDefaultEmail(int emailId, int clickedPosition);

  void updateService(int service);

  Disposable loadEmails();

  void deleteUser();

  void updateName(String name);

  void deleteEmails(List emails);

  void updateProfilePicture(Attach attach);
}
