/*
 * Runs account actions as RxJava streams on the io scheduler and delivers their results to
 * AccountView on the main-thread scheduler. Most public actions set the shared loading flag, show
 * the spinner and add their subscription to one shared CompositeDisposable. Their handlers clear
 * the flag and pick the view's response from the response being empty, carrying the "invalid"
 * message, or otherwise. The same flag gates loadEmails, so email reloads are skipped while
 * another request runs. Some handlers start a further action: a Facebook token result calls
 * updateService(1), a deleted account calls logout, and deleted emails trigger a list reload.
 */
package app.account;

import app.util2.ErrorHandler;

import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;

import com.facebook.Profile;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.bean.User;
import io.zenbedor.app.model.response.DeleteEmailsResponse;
import io.zenbedor.app.model.response.ResponseBean;

import core.ViewContract;

import java.util.List;

import app.scheduler4.SchedulerProvider;

import app.base.BasePresenter;

/**
 * Handlers touch the view only while one is attached, but the loading flag and the Facebook
 * service preference change even without a view.
 */
public class AccountPresenterImpl extends BasePresenter<AccountView, EmailRefreshTarget> implements AccountPresenter {

  /**
   * Holds every subscription the presenter starts, so onDestroy can cancel them together; both
   * in-class callers of loadEmails add its result here.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * True while a request is in flight and checked by loadEmails to skip overlapping reloads; a
   * path that never clears it keeps reloads skipped until a later handler does.
   */
  private boolean loading;
  private SchedulerProvider schedulerProvider;
  private LocalDataSource localDataSource;
  private RemoteDataSource remoteDataSource;
  private PreferencesHelper preferences;
  private DataRepository dataRepository;

  public AccountPresenterImpl(SchedulerProvider schedulerProvider,
                              PreferencesHelper preferences,
                              LocalDataSource localDataSource,
                              RemoteDataSource remoteDataSource,
                              DataRepository dataRepository
  ) {
    super();

    this.schedulerProvider = schedulerProvider;
    this.localDataSource = localDataSource;
    this.remoteDataSource = remoteDataSource;
    this.preferences = preferences;
    this.dataRepository = dataRepository;
  }

  /**
   * Every attach asks for an email reload, which is skipped if a request is still marked as
   * loading.
   */
  @Override protected void onAttach(ViewContract.ViewState viewState) {
    reloadEmails(null);
  }

  @Override public void onDestroy() {
    // Disposing first stops pending callbacks from reaching the view after destroy; RxJava's
    // CompositeDisposable disposes anything added after this at once.
    if (disposables != null) {
      disposables.dispose();
    }

    if (getView() != null) {
      getView().hideKeyboard();
    }
    super.onDestroy();
  }

  @Override
  public void updateFacebookToken(Profile fbAccount, String token) {
    loading = true;
    if (getView() != null) {
      getView().setLoadingVisible(true);
    }
    disposables.add(
        updateFbTokenRemote(fbAccount.getId(), token)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe(responseBean -> {
              handleFbTokenSuccess(responseBean);
            }, throwable -> {
              handleFbTokenError(throwable);
            }));
  }

  // Sends the token to the server and stores it locally once the server accepted it.
  private Observable<ResponseBean> updateFbTokenRemote(String fbId, String fbToken) {
    // The stored user is read when this method is called, before subscription, so on the caller's
    // thread rather than the io scheduler.
    final User user = localDataSource.getUser();
    return remoteDataSource.updateFbToken(fbId, fbToken, user.getId(), user.getToken())
        .flatMap(new Function<ResponseBean, Observable<ResponseBean>>() {
          @Override
          public Observable<ResponseBean> apply(final ResponseBean responseBean) {

            // An "invalid" message skips the local token write; the response is emitted unchanged
            // either way.
            if (responseBean == null || responseBean.getMessage().equals("invalid")) {
              return Observable.just(responseBean);
            }
            // Arguments here are user id, token, then Facebook id, a different order from the
            // remote call above.
            localDataSource.updateFbToken(user.getId(), fbToken, fbId);
            return Observable.just(responseBean);
          }
        });
  }

  private void handleFbTokenSuccess(ResponseBean responseBean) {
    // The preference records whether the server accepted the token; either way service 1 is then
    // sent to the server, and that call's handlers hide the spinner.
    if (responseBean != null && !responseBean.getMessage().equals("invalid")) {
      preferences.setFbService(true);
    } else {
      preferences.setFbService(false);
    }
    updateService(1);
  }

  private void handleFbTokenError(Throwable throwable) {
    loading = false;
    if (getView() != null) {
      getView().setLoadingVisible(false);
      getView().showNoConnectionError();
    }
    ErrorHandler.handleError(throwable, this);
  }

  @Override
  public void setDefaultEmail(int emailId, final int clickedPosition) {
    loading = true;
    if (getView() != null) {
      getView().setLoadingVisible(true);
    }
    disposables.add(dataRepository.makeEmailDefault(emailId)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.mainThread())
        .subscribe(responseBean -> handleDefaultEmailSuccess(clickedPosition, responseBean),
            throwable -> handleDefaultEmailError(throwable)));
  }

  private void handleDefaultEmailSuccess(final int clickedPosition, final ResponseBean responseBean) {
    loading = false;
    if (getView() != null) {
      getView().setLoadingVisible(false);
      // Checked before getMessage(), which an empty response lacks.
      if (responseBean.isEmpty()) {
        getView().showNoConnectionError();
      } else if (responseBean.getMessage().equals("invalid")) {
        getView().showToast(responseBean.getDescription());
      } else {
        getView().showDefaultEmailSet(clickedPosition);
      }
    }
  }

  private void handleDefaultEmailError(Throwable throwable) {
    loading = false;
    if (getView() != null) {
      getView().setLoadingVisible(false);
      getView().showNoConnectionError();
    }
    ErrorHandler.handleError(throwable, this);
  }

  /**
   * Not declared in AccountPresenter; handleDeleteUserSuccess calls it after a successful
   * deletion.
   */
  public void logout() {
    loading = true;
    if (getView() != null) {
      getView().setLoadingVisible(true);
    }
    disposables.add(
        dataRepository.logout()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe(responseBean -> handleLogoutSuccess(responseBean),
                throwable -> handleLogoutError(throwable)));
  }

  /**
   * target is not used. While a request runs, the spinner stays on and loadEmails returns an empty
   * disposable, so no reload happens.
   */
  protected void reloadEmails(EmailRefreshTarget target) {
    if (loading && getView() != null) {
      getView().setLoadingVisible(true);
    }
    disposables.add(loadEmails());
  }

  @Override public void deleteUser() {
    loading = true;
    if (getView() != null) {
      getView().setLoadingVisible(true);
    }
    disposables.add(
        dataRepository.deleteUser()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe(responseBean -> handleDeleteUserSuccess(responseBean),
                throwable -> handleDeleteUserError(throwable)));
  }

  @Override public void updateName(String name) {
    loading = true;
    if (getView() != null) {
      getView().setLoadingVisible(true);
    }
    disposables.add(
        dataRepository.changeName(name)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe(responseBean -> handleUpdateNameSuccess(name, responseBean),
                throwable -> handleUpdateNameError(throwable)));
  }

  private void handleUpdateNameSuccess(final String name, final ResponseBean responseBean) {
    loading = false;
    if (getView() != null) {
      getView().setLoadingVisible(false);
      if (responseBean.isEmpty()) {
        getView().showNoConnectionError();
      } else if (responseBean.getMessage().equals("invalid")) {
        getView().showToast(responseBean.getDescription());
      } else {
        // The view gets the name as it was sent, not a value read from the response.
        getView().showToastResource(R.string.name_updated);
        getView().showNameUpdated(name);
      }
    }
  }

  private void handleUpdateNameError(Throwable throwable) {
    // The throwable is turned into a ResponseBean so that its description can be shown as a toast.
    final ResponseBean responseBean = ErrorHandler.toResponseBean(throwable);
    loading = false;
    if (getView() != null) {
      getView().setLoadingVisible(false);
      getView().showToast(responseBean.getDescription());
    }
    ErrorHandler.handleError(throwable, this);
  }

  @Override public void updateService(int service) {
    loading = true;
    if (getView() != null) {
      getView().setLoadingVisible(true);
    }
    disposables.add(
        dataRepository.updateService(service)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe(responseBean -> handleServicesUpdated(service, responseBean),
                throwable -> handleServiceUpdateError(throwable)));
  }

  private void handleServicesUpdated(final int service, final ResponseBean responseBean) {
    loading = false;
    if (getView() != null) {
      getView().setLoadingVisible(false);
      // An empty or "invalid" response shows its description and changes no toggle.
      if (responseBean.isEmpty() || responseBean.getMessage().equals("invalid")) {
        getView().showToast(responseBean.getDescription());
      } else {
        // The new state is read from the description text: any description containing "enabled"
        // counts as on, any other as off.
        boolean state = responseBean.getDescription().contains("enabled");
        // When a service turns on, the view's inbox item is enabled too, whatever the service
        // number.
        if (state) {
          getView().setServiceEnabled(R.id.inbox, true);
        }

        // Only service numbers 1 to 5 reach the view; any other number changes nothing on screen.
        switch (service) {
          case 1:
            getView().setServiceEnabled(service, state);
            break;
          case 2:
            getView().setServiceEnabled(service, state);
            break;
          case 3:
            getView().setServiceEnabled(service, state);
            break;
          case 4:
            getView().setServiceEnabled(service, state);
            break;
          case 5:
            getView().setServiceEnabled(service, state);
            break;
        }
      }
      // Runs after any response, including empty or invalid ones, but only while a view is
      // attached.
      localDataSource.setServices();
    }
  }

  private void handleServiceUpdateError(Throwable throwable) {
    final ResponseBean responseBean = ErrorHandler.toResponseBean(throwable);
    loading = false;
    if (getView() != null) {
      getView().setLoadingVisible(false);
      getView().showToast(responseBean.getDescription());
    }
    ErrorHandler.handleError(throwable, this);
  }

  // Returns an empty disposable while another request is still running.
  @Override
  public Disposable loadEmails() {
    // Example: deleteEmails sets loading, so a reload from onAttach during it returns here and
    // subscribes nothing; handleDeleteEmailsSuccess clears the flag before calling this, so its
    // reload does run.
    if (loading) {
      return new CompositeDisposable();
    }
    loading = true;
    if (getView() != null) {
      getView().setLoadingVisible(true);
    }
    // The caller owns the returned subscription and must dispose it or add it to a container.
    return localDataSource.getEmails()
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.mainThread())
        .subscribe(emails -> { handleEmailsLoaded(emails); },
            throwable -> { handleEmailsError(throwable); });
  }

  private void handleDeleteUserSuccess(final ResponseBean responseBean) {
    loading = false;
    if (getView() == null) {
      return;
    }
    getView().setLoadingVisible(false);
    // An empty response means no connection and "invalid" shows the server's description;
    // otherwise the success is logged and logout starts, which sets loading again.
    if (responseBean.isEmpty()) {
      getView().showNoConnectionError();
    } else if (responseBean.isMessageInvalid()) {
      getView().showToast(responseBean.getDescription());
    } else {
      getView().showToast(MyApplication.getInstance().getString(R.string.delete_account_success));
      AnalyticsLogger.logEvent("Account_deleted");
      logout();
    }
  }

  private void handleDeleteUserError(Throwable throwable) {
    final ResponseBean responseBean = ErrorHandler.toResponseBean(throwable);
    loading = false;
    if (getView() != null) {
      getView().setLoadingVisible(false);
      getView().showToast(responseBean.getDescription());
    }
    ErrorHandler.handleError(throwable, this);
  }

  private void handleEmailsLoaded(List emails) {
    loading = false;
    if (getView() != null) {
      getView().setLoadingVisible(false);
      getView().showEmails(emails);
    }
  }

  private void handleEmailsError(Throwable throwable) {
    loading = false;
    if (getView() != null) {
      getView().setLoadingVisible(false);
    }
    ErrorHandler.handleError(throwable, this);
  }

  private void handleLogoutSuccess(ResponseBean responseBean) {
    loading = false;
    if (getView() != null) {
      getView().setLoadingVisible(false);
      if (responseBean.isEmpty()) {
        getView().showNoConnectionError();
      } else if (responseBean.isMessageInvalid()) {
        // A rejected logout is sent to the crash reporter with the server's description before the
        // toast.
        CrashReporter.recordException(new Throwable(
            "Sign out failed with server response=" + responseBean.getDescription()));
        getView().showToast(responseBean.getDescription());
      } else {
        getView().showLogoutSuccess();
      }
    }
  }

  /**
   * Unlike the other error handlers, this one reports through CrashReporter and does not call
   * ErrorHandler.handleError.
   */
  private void handleLogoutError(Throwable throwable) {
    throwable.printStackTrace();
    CrashReporter.logMessage("Unable to logout user");
    CrashReporter.recordException(throwable);

    final ResponseBean responseBean = ErrorHandler.toResponseBean(throwable);
    loading = false;
    if (getView() != null) {
      getView().setLoadingVisible(false);
      getView().showToast(responseBean.getDescription());
    }
  }

  @Override
  public void deleteEmails(List emails) {
    loading = true;
    if (getView() != null) {
      getView().setLoadingVisible(true);
    }
    disposables.add(
        dataRepository.deleteEmails((List<Email>) emails)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe(deleteEmailsResponse -> handleDeleteEmailsSuccess(deleteEmailsResponse),
                throwable -> handleDeleteEmailsError(throwable)));
  }

  private void handleDeleteEmailsSuccess(DeleteEmailsResponse deleteEmailsResponse) {
    loading = false;
    if (getView() != null) {
      getView().setLoadingVisible(false);
      // Success here is judged only by the "invalid" message.
      if (deleteEmailsResponse.isMessageInvalid()) {
        getView().showToast(deleteEmailsResponse.getDescription());
      } else {
        getView().showToastResource(R.string.emails_deleted);
        // loading was cleared just above, so this reload is not skipped; its subscription joins
        // disposables.
        disposables.add(loadEmails());
      }
    }
  }

  private void handleDeleteEmailsError(Throwable throwable) {
    final ResponseBean responseBean = ErrorHandler.toResponseBean(throwable);
    loading = false;
    if (getView() != null) {
      getView().setLoadingVisible(false);
      getView().showToast(responseBean.getDescription());
    }
    ErrorHandler.handleError(throwable, this);
  }

  @Override public void updateProfilePicture(Attach attach) {
    loading = true;
    if (getView() != null) {
      getView().setLoadingVisible(true);
    }
    disposables.add(
        dataRepository.updateProfilePicture(attach)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe(responseBean -> handleProfilePictureSuccess(responseBean),
                throwable -> handleProfilePictureError(throwable)));
  }

  private void handleProfilePictureError(Throwable throwable) {
    loading = false;
    ResponseBean responseBean = ErrorHandler.toResponseBean(throwable);
    if (getView() != null) {
      getView().setLoadingVisible(false);
      getView().showToast(responseBean.getDescription());
    }
    ErrorHandler.handleError(throwable, this);
  }

  private void handleProfilePictureSuccess(ResponseBean responseBean) {
    loading = false;
    if (getView() == null) {
      return;
    }
    getView().setLoadingVisible(false);
    // On success the link shown comes from preferences, not from the response.
    if (responseBean.getMessage().equals("invalid")) {
      getView().showToast(responseBean.getDescription());
    } else {
      getView().showProfilePicture(preferences.geProfilePicLink());
    }
  }
}
