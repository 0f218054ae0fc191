/*
 * Drives the sign-up screen: checkEmail validates the format locally, then asks the remote source
 * whether the address is accepted and records the result in emailValid; signUp refuses while
 * emailValid is false, otherwise sends a SignUpParam through the data repository. Requests run on
 * the io scheduler, report on the main thread, and touch the view only when one is attached;
 * loading lets restoreState re-show the spinner.
 */
package signup;

import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;
import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import app.util2.EmailValidator;
import app.util2.ErrorHandler;

import core.ViewContract;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.params.SignUpParam;
import io.zenbedor.app.model.response.ResponseBean;
import io.zenbedor.app.model.response.SignUpResponse;

public class SignUpPresenterImpl extends BasePresenter implements SignUpPresenter {
    private SchedulerProvider schedulers;
    private LocalDataSource localDataSource;
    private RemoteDataSource remoteDataSource;
    private DataRepository dataRepository;
    private Disposable subscription;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private PreferencesHelper preferences;
    /**
     * True from the start of a request until its success or error callback runs; read by
     * restoreProgress.
     */
    private boolean loading;
    /**
     * Starts true, so signUp proceeds even if checkEmail was never called; only an invalid-message
     * server response sets it false.
     */
    private boolean emailValid = true;

    public SignUpPresenterImpl(SchedulerProvider schedulers,
                               PreferencesHelper preferences,
                               LocalDataSource local,
                               RemoteDataSource remote,
                               DataRepository data) {
        this.schedulers = schedulers;
        this.localDataSource = local;
        this.remoteDataSource = remote;
        this.preferences = preferences;
        this.dataRepository = data;
    }


    /**
     * Resets emailValid to true before checking, so an earlier rejection is cleared while the new
     * request is pending; the request is only issued when a view is attached.
     */
    private void startUserCheck(String email) {
        loading = true;
        emailValid = true;
        if (getView() != null) {
            ((SignUpView) getView()).setLoadingVisible(true);
            // The latest Disposable is held in subscription; every request is also collected so
            // onDestroy disposes all of them.
            subscription = remoteDataSource
                    .checkUser(email)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.mainThread())
                    .subscribe(response -> onUserCheckResponse(response), error -> onUserCheckError(error));
            disposables.add(subscription);
        }
    }

    /**
     * An empty response shows a connection error but leaves emailValid true; only
     * isMessageInvalid() marks the email as rejected. showEmailValid runs after either branch
     * whenever a view is attached.
     */
    private void onUserCheckResponse(ResponseBean response) {
        loading = false;
        if (getView() != null) {
            ((SignUpView) getView()).setLoadingVisible(false);
            emailValid = true;
            if (response.isEmpty()) {
                ((SignUpView) getView()).showToastResource(R.string.error_connection_check);
            } else {
                if (response.isMessageInvalid()) {
                    emailValid = false;
                    ((SignUpView) getView()).showToast(response.getDescription());
                    ((SignUpView) getView()).showUserCheckFailed();
                }
            }
            ((SignUpView) getView()).showEmailValid();
        }
    }

    /**
     * emailValid keeps the true value set by startUserCheck, so a failed check request does not
     * block signUp.
     */
    private void onUserCheckError(Throwable error) {
        ResponseBean responseBean = ErrorHandler.toResponseBean(error);
        loading = false;
        if (getView() != null) {
            ((SignUpView) getView()).setLoadingVisible(false);
            ((SignUpView) getView()).showToast(responseBean.getDescription());
        }
    }

    /**
     * Three outcomes: an empty response logs a failure with a null reason and reports to the crash
     * reporter; a message of "invalid" logs and toasts the server description; anything else logs
     * success and shows the first address from getData().getEmails().
     */
    private void onSignUpResponse(SignUpParam param, SignUpResponse response) {
        loading = false;
        if (getView() != null) {
            ((SignUpView) getView()).setLoadingVisible(false);
            if (response.isEmpty()) {
                AnalyticsLogger.logSignUpWithReason("Email", false, null);
                logSignUpFailure(new Throwable("SignUp with Email failure"), param);
            } else {
                if (response.getMessage().equals("invalid")) {
                    AnalyticsLogger.logSignUpWithReason("Email", false, response.getDescription());
                    ((SignUpView) getView()).showToast(response.getDescription());
                } else {
                    AnalyticsLogger.logSignUp("Email", true);
                    ((SignUpView) getView()).showSignedUpEmail(response.getData().getEmails().get(0));
                }
            }
        }
    }

    /**
     * Analytics and crash reporting run even with no view attached; ErrorHandler.handleError is
     * called last, after the view has been updated.
     */
    private void onSignUpError(SignUpParam param, Throwable error) {
        error.printStackTrace();
        ResponseBean responseBean = ErrorHandler.toResponseBean(error);
        AnalyticsLogger.logSignUpWithReason("Email", false, responseBean.getDescription());
        logSignUpFailure(error, param);
        loading = false;
        if (getView() != null) {
            ((SignUpView) getView()).showToast(responseBean.getDescription());
            ((SignUpView) getView()).setLoadingVisible(false);
        }
        ErrorHandler.handleError(error, this);
    }


    /**
     * Writes a breadcrumb containing the param's toString() before recording the throwable itself.
     */
    private void logSignUpFailure(Throwable throwable, SignUpParam param) {
        CrashReporter.logMessage(SignUpPresenterImpl.class.getSimpleName() +
                " -- SignUp with " + "email failed with params=" + param);
        CrashReporter.recordException(throwable);
    }

    /**
     * Unlike the email check, sign-up goes through dataRepository rather than remoteDataSource;
     * the Disposable is kept in both subscription and disposables.
     */
    private void startSignUp(SignUpParam param) {
        loading = true;
        if (getView() != null) {
            ((SignUpView) getView()).setLoadingVisible(true);
            subscription = dataRepository
                    .signUpWithEmail(param)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.mainThread())
                    .subscribe(response -> onSignUpResponse(param, response), error -> onSignUpError(param, error));
            disposables.add(subscription);
        }
    }


    @Override
    public void checkEmail(String email) {
        // Malformed addresses never reach the server and leave emailValid unchanged.
        if (EmailValidator.isValidEmail(email)) {
            startUserCheck(email);
        } else {
            if (getView() != null) {
                ((SignUpView) getView()).showEmailFormatError();
            }
        }

    }

    @Override
    public void onInputChanged(String name, String email, String password, String repeated) {
        if (getView() != null) {

        }
    }

    /**
     * The passed state is ignored; progress is restored from the presenter's own loading flag.
     */
    @Override
    protected void restoreState(ViewContract.ViewState state) {
        restoreProgress(null);
    }

    @Override
    public void setMailService(boolean isMailService) {
        preferences.setMailService(isMailService);
    }

    /**
     * The bundle argument is unused, and getView() is not null-checked here, so a view must be
     * attached whenever loading is true.
     */
    protected void restoreProgress(SignUpBundle bundle) {
        if (loading) {
            ((SignUpView) getView()).setLoadingVisible(true);
        }
    }

    @Override
    public void signUp(String name, String email, String password, String repeated) {
        // Password and repeated password are not compared here; both go to the server, along with
        // the push token read from preferences at call time.
        if (!emailValid) {
            if (getView() != null) {
                ((SignUpView) getView()).showEmailFormatError();
            }
        } else {
            SignUpParam param = new SignUpParam();
            param.setPushToken(preferences.getDevicePushToken());
            param.setName(name);
            param.setEmail(email);
            param.setPassword(password);
            param.setRepeatedPassword(repeated);
            startSignUp(param);
        }
    }

    @Override
    public void onDestroy() {
        // Calls super first, then disposes the latest request directly and then every collected
        // one, cancelling any pending callbacks.
        super.onDestroy();
        if (subscription != null) {
            subscription.dispose();
        }
        disposables.dispose();
    }
}
