/*
 * Presenter for the services setup screen. It keeps five on/off channel flags (phone, SMS,
 * WhatsApp, Facebook, mail) in PreferencesHelper and mirrors them to the attached view. Plain
 * toggles flip a flag, and updateServicesEnabled then recomputes the any-enabled flag. Facebook
 * linking runs a remote token update on the io scheduler and handles the result on the main
 * thread, and enabling mail first loads the locally stored emails. In-memory state is only the
 * loading flag and the two subscriptions, so syncViewState rebuilds a reattached view from
 * preferences plus loading.
 */
package app.services.presenter;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import core.ViewContract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.bean.User;
import io.zenbedor.app.model.response.ResponseBean;

import java.util.List;

import com.facebook.AccessToken;

public class ServicesPresenterImpl extends BasePresenter<ServicesView, ServicesCallback>
  implements ServicesPresenter {
  private SchedulerProvider schedulerProvider;
  private LocalDataSource localDataSource;
  private RemoteDataSource remoteDataSource;
  private PreferencesHelper preferencesHelper;
  /**
   * Latest Facebook token request; handleEmails checks it so a mail load does not hide the spinner
   * while this request is still live.
   */
  private Disposable subscription;
  private Disposable mailSubscription;

  /**
   * Set while a Facebook token update runs; syncViewState uses it to show the spinner again on a
   * reattached view.
   */
  private boolean loading;

  public ServicesPresenterImpl(
    LocalDataSource localDataSource,
    RemoteDataSource remoteDataSource,
    PreferencesHelper preferencesHelper,
    SchedulerProvider schedulerProvider) {
    this.localDataSource = localDataSource;
    this.remoteDataSource = remoteDataSource;
    this.preferencesHelper = preferencesHelper;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public void connectFacebook(AccessToken accessToken) {
    // Raised before the user lookup so the spinner covers the whole attempt; the null-user branch
    // and each result handler clear it.
    this.loading = true;
    if (getView() != null) {
      getView().setLoadingVisible(true);
    }
    final String fbToken = accessToken.getToken();
    final User user = localDataSource.getUser();
    // Without a stored user no request is made and loading is cleared.
    if (user == null) {
      this.loading = false;
      if (getView() != null) {
        getView().setLoadingVisible(false);
      }
      return;
    }
    // The request runs on io and later steps on the main thread. doOnNext saves the token locally
    // before onFbTokenResponse runs. Any failure upstream of onErrorReturn, including one thrown
    // while saving, is turned into a generic error and then into a default ResponseBean for
    // onFbTokenResponse.
    this.subscription = remoteDataSource
      .updateFbToken(accessToken.getUserId(), fbToken, user.getId(), user.getToken())
      .subscribeOn(schedulerProvider.io())
      .observeOn(schedulerProvider.mainThread())
      .doOnNext(responseBean -> saveFbToken(user, fbToken, accessToken, responseBean))
      .onErrorResumeNext(ServicesPresenterImpl::emitError)
      .onErrorReturn(ServicesPresenterImpl::toErrorResponse)
      .doOnError(this::onFbTokenError)
      .subscribe(this::onFbTokenResponse, this::onFbSubscribeError);
  }

  /**
   * Turns Facebook off even when no view is attached, unlike onFbTokenResponse, which changes
   * preferences only while a view is attached.
   */
  private void onFbSubscribeError(Throwable throwable) {
    this.loading = false;
    this.preferencesHelper.setFbService(false);
    if (getView() != null) {
      getView().setLoadingVisible(false);
      getView().showToastResource(R.string.error);
      getView().setFacebookChecked(false);
      this.updateServicesEnabled();
    }
  }

  /**
   * With no view attached, only loading is cleared and the Facebook flag stays as it was.
   * Otherwise an empty response turns the service off, and a non-empty one enables it only when
   * the message is exactly "valid"; a null message gives false.
   */
  private void onFbTokenResponse(ResponseBean responseBean) {
    this.loading = false;
    if (getView() != null) {
      getView().setLoadingVisible(false);
      if (responseBean.isEmpty()) {
        this.preferencesHelper.setFbService(false);
        getView().showToastResource(R.string.error);
        getView().setFacebookChecked(false);
        this.updateServicesEnabled();
        return;
      }
      this.preferencesHelper.setFbService(
        "valid".equals(responseBean.getMessage())
      );
      getView().setFacebookChecked(this.preferencesHelper.getFbService());
      this.updateServicesEnabled();
    }
  }

  private void onFbTokenError(Throwable throwable) {
    this.loading = false;
    this.preferencesHelper.setFbService(false);
    if (getView() != null) {
      getView().setLoadingVisible(false);
      getView().showToastResource(R.string.error);
      getView().setFacebookChecked(false);
      this.updateServicesEnabled();
    }
  }

  /**
   * Prints the error and substitutes a default ResponseBean, so the stream ends in onNext rather
   * than onError.
   */
  private static ResponseBean toErrorResponse(Throwable throwable) {
    throwable.printStackTrace();
    return new ResponseBean();
  }

  /**
   * Used as the fallback source, so every upstream failure is replaced by the same generic
   * Throwable and the original cause is not seen downstream.
   */
  private static void emitError(Observer<? super ResponseBean> observer) {
    observer.onError(new Throwable("error"));
    observer.onComplete();
  }

  /**
   * The response is not consulted, so the token is stored for every emitted response, including
   * ones that onFbTokenResponse later rejects.
   */
  private void saveFbToken(
    User user,
    String fbToken,
    AccessToken token,
    ResponseBean responseBean
  ) {
    this.localDataSource.updateFbToken(user.getId(), fbToken, token.getUserId());
  }

  /**
   * Reads the flag back from preferences after writing it, so the view shows the stored value;
   * togglePhone and toggleSms follow the same pattern.
   */
  @Override
  public void toggleWhatsapp() {
    this.preferencesHelper.setWhatsappService(
      !this.preferencesHelper.getWhatsappService()
    );
    this.updateServicesEnabled();
    if (getView() != null) {
      getView()
        .setWhatsappChecked(this.preferencesHelper.getWhatsappService());
    }
  }

  @Override
  public void togglePhone() {
    this.preferencesHelper.setPhoneService(
      !this.preferencesHelper.getPhoneService()
    );
    this.updateServicesEnabled();
    if (getView() != null) {
      getView().setPhoneChecked(this.preferencesHelper.getPhoneService());
    }
  }

  /**
   * Requires a view. Turning the service on with an existing Facebook login sets the flag directly
   * with no network call; without that login the view is asked to start one.
   */
  @Override
  public void toggleFacebook() {
    if (getView() == null) {
      return;
    }
    if (this.preferencesHelper.getFbService()) {
      this.preferencesHelper.setFbService(false);
      this.updateServicesEnabled();
      getView().setFacebookChecked(false);
    } else if (this.preferencesHelper.isLoggedInWithFacebook()) {
      this.preferencesHelper.setFbService(true);
      this.updateServicesEnabled();
      getView().setFacebookChecked(true);
    } else {
      getView().promptFacebookLogin();
    }
  }

  @Override
  public void setMailEnabled(boolean b) {
    this.preferencesHelper.setMailService(b);
    this.updateServicesEnabled();
    if (getView() != null) {
      getView().setMailChecked(b);
    }
  }

  @Override
  protected void restoreViewState(ViewContract.ViewState callback) {
    // The callback is ignored; state is rebuilt from preferences through syncViewState.
    this.syncViewState(null);
  }

  @Override
  public void completeSetup() {
    this.preferencesHelper.setSetUp(true);
    if (getView() != null) {
      getView().onSetupCompleted();
    }
  }

  /**
   * connectFacebook and toggleMail each hold only their latest subscription.
   */
  @Override
  public void onDestroy() {
    // Disposing keeps late results from reaching the view or preferences after destruction.
    super.onDestroy();
    if (this.subscription != null) {
      this.subscription.dispose();
    }
    if (this.mailSubscription != null) {
      this.mailSubscription.dispose();
    }
  }

  @Override
  public void toggleMail() {
    // Turning mail off needs no lookup, but getView() is used here without a null check, so a view
    // must be attached.
    if (this.preferencesHelper.getMailService()) {
      this.preferencesHelper.setMailService(false);
      this.updateServicesEnabled();
      getView().setMailChecked(false);
      return;
    }

    // Whether mail turns on is decided in handleEmails from the stored emails; a load error is
    // only printed, so mail stays off.
    this.mailSubscription =
      this.localDataSource.getEmails()
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.mainThread())
        .subscribe(this::handleEmails, Throwable::printStackTrace);
  }

  private void handleEmails(List<Email> emails) {
    // Hides the spinner only when no Facebook request is live, so a mail load cannot end the
    // indicator of an ongoing connectFacebook.
    if (this.subscription == null || this.subscription.isDisposed()) {
      this.loading = false;
      if (getView() != null) {
        getView().setLoadingVisible(false);
      }
    }
    String address = null;
    // With no stored email the view is told there is no address, and mail stays off.
    if (emails.isEmpty()) {
      if (getView() != null) {
        getView().setMailAddress(null);
      }
    } else if (emails.size() == 1) {
      // A single email with a null or zero id takes the else branch: its user name is shown as the
      // address and mail is not enabled.
      if (emails.get(0).getId() != null && emails.get(0).getId() != 0) {
        // The last email flagged main wins, and a non-empty Facebook email overrides it when
        // logged in with Facebook. Example: one email with id 5, flagged main, and no Facebook
        // login enables mail; the same email unflagged leaves address null and mail off.
        for (Email item : emails) {
          if (item.getIsMain()) {
            address = item.getUserName();
          }
        }
        if (
          this.preferencesHelper.isLoggedInWithFacebook() &&
          this.preferencesHelper.getFbEmail() != null &&
          !this.preferencesHelper.getFbEmail().isEmpty()
        ) {
          address = this.preferencesHelper.getFbEmail();
        }
        if (address == null) {
          if (getView() != null) {
            getView().setMailAddress(address);
          }
          return;
        }
        // The preference is written even without a view; the chosen address only decides the
        // outcome and is not sent to the view.
        this.preferencesHelper.setMailService(true);
        if (getView() != null) {
          this.updateServicesEnabled();
          getView().setMailChecked(true);
        }
      } else {
        if (getView() != null) {
          getView().setMailAddress(emails.get(0).getUserName());
        }
      }
    } else {
      // Same selection as the single-email case but without the id check. Example: for [a (main),
      // b (main)] the loop keeps the last match, so b is chosen.
      for (Email item : emails) {
        if (item.getIsMain()) {
          address = item.getUserName();
        }
      }
      if (
        this.preferencesHelper.isLoggedInWithFacebook() &&
        this.preferencesHelper.getFbEmail() != null &&
        !this.preferencesHelper.getFbEmail().isEmpty()
      ) {
        address = this.preferencesHelper.getFbEmail();
      }
      if (address == null) {
        if (getView() != null) {
          getView().setMailAddress(address);
        }
        return;
      }
      this.preferencesHelper.setMailService(true);
      if (getView() != null) {
        this.updateServicesEnabled();
        getView().setMailChecked(true);
      }
    }
  }

  @Override
  public void toggleSms() {
    this.preferencesHelper.setSmsService(
        !this.preferencesHelper.getSmsService()
      );
    this.updateServicesEnabled();
    if (getView() != null) {
      getView().setSmsChecked(this.preferencesHelper.getSmsService());
    }
  }

  /**
   * Calls getView() without null checks, so an attached view is required. The callback argument is
   * unused, and the spinner is only shown here, never hidden.
   */
  protected void syncViewState(ServicesCallback callback) {
    if (this.loading) {
      getView().setLoadingVisible(true);
    }
    this.updateServicesEnabled();
    getView().setFacebookChecked(this.preferencesHelper.getFbService());
    getView().setMailChecked(this.preferencesHelper.getMailService());
    getView().setPhoneChecked(this.preferencesHelper.getPhoneService());
    getView().setSmsChecked(this.preferencesHelper.getSmsService());
    getView().setWhatsappChecked(this.preferencesHelper.getWhatsappService());
  }

  /**
   * True when at least one of the five flags is on: only SMS on gives true, all off gives false.
   * The preferences are read even when no view is attached.
   */
  private void updateServicesEnabled() {
    boolean enabled = false;
    if (
      this.preferencesHelper.getPhoneService() ||
      this.preferencesHelper.getSmsService() ||
      this.preferencesHelper.getFbService() ||
      this.preferencesHelper.getWhatsappService() ||
      this.preferencesHelper.getMailService()
    ) {
      enabled = true;
    }
    if (getView() != null) {
      getView().setAnyServiceEnabled(enabled);
    }
  }
}
