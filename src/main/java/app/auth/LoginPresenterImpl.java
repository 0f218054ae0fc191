/*
 * Presenter behind the sign-in screens. Each sign-in action sets the loading flag, builds a
 * request param that carries the device push token from preferences, and subscribes to a
 * DataRepository call on the io scheduler, with results delivered on the main thread. Every
 * subscription goes into one CompositeDisposable, which onDestroy disposes. The result handlers
 * clear loading, log analytics, write the set-up flag to preferences and drive the view only while
 * one is attached. restoreViewState uses the loading flag to show the spinner again.
 */
package app.auth;

import android.os.Bundle;

import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;
import app.base.BasePresenter;
import app.base.ToastView;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;
import app.util2.Logger;

import core.ViewContract;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import signup.SignUpPresenterImpl;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.params.FaceBookSignInParam;
import io.zenbedor.app.model.params.GmailSignInParam;
import io.zenbedor.app.model.params.SignUpParam;
import io.zenbedor.app.model.params.SkipLoginParam;
import io.zenbedor.app.model.response.ResponseBean;
import io.zenbedor.app.model.response.SignUpResponse;
import io.zenbedor.app.model.response.SkipLoginResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one sign-in flow at a time (Facebook, Gmail, guest or email) and routes its result to setup
 * or items. The loading flag
 * outlives the view so a reattached view can show the spinner again.
 */
public class LoginPresenterImpl extends BasePresenter implements LoginPresenter {

    /**
     * Set to true when a sign-in request starts and set to false in every repository response and
     * error handler. It lives on the presenter rather than the view, so restoreViewState can still
     * read it after the view is recreated.
     */
    private boolean loading;
    /**
     * Holds all request subscriptions. Once it is disposed in onDestroy, RxJava disposes any
     * subscription added to it later as soon as it is added.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private SchedulerProvider schedulerProvider;
    private PreferencesHelper preferences;
    private DataRepository dataRepository;

    public LoginPresenterImpl(SchedulerProvider schedulerProvider, PreferencesHelper preferences, DataRepository dataRepository){
        this.schedulerProvider = schedulerProvider;
        this.preferences = preferences;
        this.dataRepository = dataRepository;
    }


    /**
     * A null data leaves the preferences unchanged. The email is stored as both the Facebook and
     * the logged email only when it is longer than one character. A JSONException thrown while reading it is
     * printed and swallowed, so sign-in goes on without an email.
     */
    private void onFacebookEmail(JSONObject data, GraphResponse callback) {
        try {
            if (null != data) {
                String email = data.getString("email");
                if (email.length() > 1) {
                    preferences.setFbEmail(email);
                    preferences.setLoggedEmail(email);
                }
            } else return;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * isEmpty is tested first, so getMessage is only read on a non-empty response. An empty or
     * "invalid" response is reported to the crash reporter as a new Throwable and shows the
     * no-connection error. Any other response is routed by isNewUser.
     */
    private void onFacebookResponse(FaceBookSignInParam param, SignUpResponse response){
        loading = false;

        if(getView() != null){
            ((LoginView) getView()).setLoadingVisible(false);
        }

        if(response.isEmpty() || response.getMessage().equals("invalid")){
            String report = "Facebook sign up/in failed with FB params=" + param + ", server response=" + response.getDescription();
            CrashReporter.logMessage(SignUpPresenterImpl.class.getSimpleName() + " -- " + report);
            CrashReporter.recordException(new Throwable(report));
            AnalyticsLogger.logLoginWithReason("Facebook", false, response.getDescription());
            if (getView() != null) {
                ((LoginView) getView()).showNoConnectionError();
            }
        }
        else {
          // New users get setSetUp(false) and the setup screen. Returning users get setSetUp(true)
          // and an empty item list.
          if(response.isNewUser()) {
              AnalyticsLogger.logSignUp("Facebook", true);
              loading = false;
              preferences.setSetUp(false);
              if (getView() != null) {
                  ((LoginView) getView()).showSetup(true);
              }
          }
        else {
              AnalyticsLogger.logLogin("Facebook", true);
              preferences.setSetUp(true);
              if (getView() != null) {
                  ((LoginView) getView()).showItems(new ArrayList<>());
              }
          }
        }
    }

    /**
     * ErrorHandler turns the throwable into a ResponseBean whose description goes to analytics and
     * to the toast. The original throwable goes to the crash reporter. Unlike an "invalid"
     * response, this path shows a toast instead of the no-connection error.
     */
    private void onFacebookError(FaceBookSignInParam param, Throwable throwable) {
        ResponseBean responseBean = ErrorHandler.toResponseBean(throwable);
        AnalyticsLogger.logLoginWithReason("Facebook", false, responseBean.getDescription());
        loading = false;
        if (getView() != null) {
            ((LoginView) getView()).setLoadingVisible(false);
            ((LoginView) getView()).showToast(responseBean.getDescription());
        }
        throwable.printStackTrace();
        CrashReporter.logMessage(SignUpPresenterImpl.class.getSimpleName() + "-- Facebook sign up/in failed with FB params=" + param);
        CrashReporter.recordException(throwable);
    }



    /**
     * Routes the result the same way as onFacebookResponse, labelled Gmail in analytics and crash
     * reports.
     */
    private void onGmailResponse(GmailSignInParam param, SignUpResponse response){
        loading = false;

        if(getView() != null){
            ((LoginView) getView()).setLoadingVisible(false);
        }

        if(response.isEmpty() || response.getMessage().equals("invalid")){
            String report = "Gmail sign up/in failed with Gmail params=" + param + ", server response=" + response.getDescription();
            CrashReporter.logMessage(SignUpPresenterImpl.class.getSimpleName() + " -- " + report);
            CrashReporter.recordException(new Throwable(report));
            AnalyticsLogger.logLoginWithReason("Gmail", false, response.getDescription());
            if (getView() != null) {
                ((LoginView) getView()).showNoConnectionError();
            }
        }
        else {
            if(response.isNewUser()) {
                AnalyticsLogger.logSignUp("Gmail", true);
                loading = false;
                preferences.setSetUp(false);
                if (getView() != null) {
                    ((LoginView) getView()).showSetup(true);
                }
            }
            else {
                AnalyticsLogger.logLogin("Gmail", true);
                preferences.setSetUp(true);
                if (getView() != null) {
                    ((LoginView) getView()).showItems(new ArrayList<>());
                }
            }

        }
    }

    /**
     * Handles failure the same way as onFacebookError, with the Gmail label.
     */
    private void onGmailError(GmailSignInParam param, Throwable throwable) {
        ResponseBean responseBean = ErrorHandler.toResponseBean(throwable);
        AnalyticsLogger.logLoginWithReason("Gmail", false, responseBean.getDescription());
        loading = false;
        if (getView() != null) {
            ((LoginView) getView()).setLoadingVisible(false);
            ((LoginView) getView()).showToast(responseBean.getDescription());
        }
        throwable.printStackTrace();
        CrashReporter.logMessage(SignUpPresenterImpl.class.getSimpleName() + "-- Gmail sign up/in failed with gmail params=" + param);
        CrashReporter.recordException(throwable);
    }

    /**
     * Guest sign-in has three outcomes. An empty response shows the no-connection error and logs
     * no analytics. An "invalid" message shows its description as a toast and logs a failed Guest
     * sign-up. Anything else counts as a new account: set-up is cleared and the setup screen
     * opens, so this flow never reaches the item list.
     */
    private void onSkipLoginResponse(SkipLoginResponse response){

        loading = false;

        if(getView() != null){
            ((LoginView) getView()).setLoadingVisible(false);
        }

        if(response.isEmpty()){
            if (getView() != null) {
                ((LoginView) getView()).showNoConnectionError();
            }
        }
        else if(response.getMessage().equals("invalid")){
            AnalyticsLogger.logSignUpWithReason("Guest", false, response.getDescription());
            if (getView() != null) {
                ((LoginView) getView()).showToast(response.getDescription());
            }
        }
        else {
            AnalyticsLogger.logSignUp("Guest", true);
            loading = false;
            preferences.setSetUp(false);
            if (getView() != null) {
                ((LoginView) getView()).showSetup(true);
            }
        }

    }

    /**
     * Prints the trace and logs a failed Guest sign-up. No crash report is recorded on this path.
     */
    private void onSkipLoginError(Throwable throwable){
        throwable.printStackTrace();
        ResponseBean response = ErrorHandler.toResponseBean(throwable);
        AnalyticsLogger.logSignUpWithReason("Guest", false, response.getDescription());
        loading = false;
        if (getView() != null) {
            ((LoginView) getView()).setLoadingVisible(false);
            ((LoginView) getView()).showToast(response.getDescription());
        }
    }

    /**
     * Turns the spinner on, then starts two independent requests: a Graph API email lookup and the
     * server sign-in.
     */
    @Override
    public void loginWithFacebook(LoginResult result) {
        loading = true;
        if(getView() != null){
            ((LoginView) getView()).setLoadingVisible(true);
        }
        // Ask the Graph API for the account's e-mail address
        GraphRequest req = GraphRequest.newMeRequest(result.getAccessToken(), (data, callback) -> {
            LoginPresenterImpl.this.onFacebookEmail(data, callback);
        });
        // Asks only for the email field, the one value onFacebookEmail reads.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "email");
        req.setParameters(parameters);
        // executeAsync returns at once, so the email lookup and the server sign-in below run side
        // by side. The email may be stored before or after onFacebookResponse runs.
        req.executeAsync();

        // The server sign-in sends the Facebook user id and access token string together with the
        // device push token.
        FaceBookSignInParam param = new FaceBookSignInParam(result.getAccessToken().getUserId(), result.getAccessToken().getToken(), preferences.getDevicePushToken());
        disposables.add(
                dataRepository.loginFacebook(param)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .subscribe(response -> LoginPresenterImpl.this.onFacebookResponse(param, response),
                                   throwable -> LoginPresenterImpl.this.onFacebookError(param, throwable))
        );
    }

    /**
     * Ignores the saved state. It only shows the spinner again when a request is still pending, by
     * way of refreshLoadingState.
     */
    @Override
    protected void restoreViewState(ViewContract.ViewState viewState) {
        refreshLoadingState(null);
    }

    /**
     * The base class tears down first. Disposing the subscriptions afterwards keeps any result
     * handler from running once the presenter is destroyed.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        if(disposables != null){
            disposables.dispose();
        }
    }

    /**
     * This only ever turns the spinner on; when loading is false the view is left untouched. The
     * view is cast to ToastView, which declares setLoadingVisible and which LoginView extends.
     */
    protected void refreshLoadingState(LoginEvent emptyViewState){
        if(loading){
             ((ToastView) getView()).setLoadingVisible(true);
        }
    }



    /**
     * Sends both strings, in the order given, plus the device push token to loginGmail. No
     * separate email lookup is done here.
     */
    @Override
    public void loginWithGmail(String userId, String idToken) {
        loading = true;
        if(getView() != null){
            ((LoginView) getView()).setLoadingVisible(true);
        }
        Logger.log("SignIn", "sign in callback");
        GmailSignInParam param = new GmailSignInParam(userId, idToken, preferences.getDevicePushToken());
        disposables.add(
                dataRepository.loginGmail(param)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .subscribe(response -> LoginPresenterImpl.this.onGmailResponse(param, response),
                                throwable -> LoginPresenterImpl.this.onGmailError(param, throwable))
        );
    }

    /**
     * The param is kept in the lambda so onEmailLoginResponse can pass its email to the verify
     * screen.
     */
    @Override
    public void login(String email, String password) {
        loading = true;
        SignUpParam param = new SignUpParam();
        param.setPushToken(preferences.getDevicePushToken());
        param.setEmail(email);
        param.setPassword(password);
        disposables.add(
                dataRepository.loginWithEmail(param)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .subscribe(response -> LoginPresenterImpl.this.onEmailLoginResponse(param, response),
                                throwable -> LoginPresenterImpl.this.onEmailLoginError(throwable)));
    }

    /**
     * An unverified email goes to verification first; after that new accounts go to setup and
     * returning ones to items, as for the other flows.
     */
    private void onEmailLoginResponse(SignUpParam param, SignUpResponse response) {
        // loading is cleared before the view check, so a view that attaches later still gets the
        // correct state.
        loading = false;
        // With no view attached the response is dropped entirely: no set-up flag is written and no
        // analytics are logged.
        if (getView() == null) {
            return;
        }
        auth.LoginView view = (auth.LoginView) getView();
        view.setLoadingVisible(false);
        view.enableLoginButton();
        if (response.isEmpty()) {
            view.showNoConnectionError();
        } else if (response.getMessage().equals("invalid")) {
            AnalyticsLogger.logLoginWithReason("Email", false, response.getDescription());
            view.showToast(response.getDescription());
        } else if (!response.isVerified()) {
            view.openVerifyEmail(param.getEmail());
        } else if (response.isNewUser()) {
            preferences.setSetUp(false);
            view.showSignUp(true);
        } else {
            AnalyticsLogger.logLogin("Email", true);
            preferences.setSetUp(true);
            view.onLoginSuccess(new ArrayList<>());
        }
    }

    /**
     * Works like the other error handlers, but also re-enables the login button and sends nothing
     * to the crash reporter.
     */
    private void onEmailLoginError(Throwable throwable) {
        ResponseBean responseBean = ErrorHandler.toResponseBean(throwable);
        AnalyticsLogger.logLoginWithReason("Email", false, responseBean.getDescription());
        loading = false;
        if (getView() != null) {
            ((auth.LoginView) getView()).setLoadingVisible(false);
            ((auth.LoginView) getView()).enableLoginButton();
            ((auth.LoginView) getView()).showToast(responseBean.getDescription());
        }
    }

    /**
     * Only stores the flag in preferences; it touches neither loading nor the view.
     */
    @Override
    public void onEmailVerified(boolean verified) {
        preferences.setVerified(verified);
    }

    /**
     * The guest request carries only the device push token; no credentials are sent.
     */
    @Override
    public void skipLogin() {
        SkipLoginParam skipLoginParam = new SkipLoginParam();
        skipLoginParam.setPushToken(preferences.getDevicePushToken());

        loading = true;

        disposables.add(
                dataRepository.skipLogin(skipLoginParam)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(response -> LoginPresenterImpl.this.onSkipLoginResponse(response),
                        throwable -> LoginPresenterImpl.this.onSkipLoginError(throwable)));
    }
}
