/*
 * Runs email verification and email addition for an EmailView. Each action sets loading, shows the
 * spinner and subscribes to a request on the io scheduler, with results observed on the main
 * thread. The handlers clear loading, hide the spinner and report errors. A verification success
 * also records the address in local storage and preferences. All subscriptions share one
 * CompositeDisposable, which onDestroy disposes.
 */
package app.email;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;

import core.ViewContract;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.bean.User;
import io.zenbedor.app.model.response.AddEmailResponse;
import io.zenbedor.app.model.response.ResponseBean;

public class EmailPresenter extends BasePresenter implements EmailActions {

    private SchedulerProvider schedulerProvider;

    /**
     * Set when a request starts, and cleared by each result handler and by the no-user path.
     */
    private boolean loading;

    /**
     * Once this is disposed in onDestroy, RxJava disposes any subscription added later at once.
     */
    private CompositeDisposable disposables;

    private LocalDataSource localDataSource;

    private RemoteDataSource remoteDataSource;

    private PreferencesHelper preferencesHelper;

    private DataRepository repository;


    public EmailPresenter(SchedulerProvider schedulerProvider,
                          PreferencesHelper preferencesHelper,
                          LocalDataSource localDataSource,
                          RemoteDataSource remoteDataSource,
                          DataRepository repository) {

        disposables = new CompositeDisposable();

        this.schedulerProvider = schedulerProvider;

        this.localDataSource = localDataSource;

        this.remoteDataSource = remoteDataSource;

        this.preferencesHelper = preferencesHelper;

        this.repository = repository;
    }

    @Override
    protected void attachView(ViewContract.ViewState view) {

        setCallback(null);
    }

    protected void setCallback(EmailCallback callback) {

    }

    @Override
    public void verifyEmail(String code, int emailId,
                            String email) {

        // The spinner goes up before the user lookup, so the no-user branch below must take it
        // down again.
        loading = true;
        if (getView() != null) {
            ((EmailView) getView()).setLoadingVisible(true);
        }

        User user = localDataSource.getUser();
        // With no stored user no request is sent, and loading and the spinner are turned off.
        if (user == null) {
            loading = false;
            if (getView() != null) {
                ((EmailView) getView()).setLoadingVisible(false);
            }
            return;
        }

        // Sends the stored user's id and token along with code and emailId; email itself is not
        // sent and is only captured for the success handler.
        disposables.add(remoteDataSource.verifyEmail(code, emailId,
                user.getId(), user.getToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(
                        response -> onVerifyEmailResponse(email, response),
                        error -> onVerifyEmailError(error)
                ));
    }

    private void onVerifyEmailResponse(String email,
                                       AddEmailResponse response) {

        loading = false;
        // All local writes sit inside this view check, so a success that arrives with no view
        // attached stores nothing.
        if (getView() != null) {
            ((EmailView) getView()).setLoadingVisible(false);
            // An empty response means no connection, a message of "invalid" shows the server's
            // description, and anything else counts as success.
            if (response.isEmpty()) {
                ((EmailView) getView()).showNoConnectionError();
            } else if (response.getMessage().equals("invalid")) {
                ((EmailView) getView()).showToast(response.getDescription());
            } else {
                // If the stored main email has the same user name, it takes the response id and
                // the verified flag is set. Otherwise a new Email is added with the response id,
                // the address, the response's default flag and false. Example: with main email
                // a@x, verifying b@x adds a second record and leaves the verified flag untouched.
                Email mainEmailAddress = localDataSource.getMainEmail();
                if (mainEmailAddress != null) {
                    if (mainEmailAddress.getUserName().equals(email)) {
                        mainEmailAddress.setId(response.getEmailId());
                        localDataSource.updateEmail(mainEmailAddress);
                        preferencesHelper.setVerified(true);
                    } else {
                        mainEmailAddress = new Email(response.getEmailId(), email,
                                response.isDefault(), false);
                        localDataSource.addEmail(mainEmailAddress);
                    }
                } else {
                    mainEmailAddress = new Email(response.getEmailId(), email,
                            response.isDefault(), false);
                    localDataSource.addEmail(mainEmailAddress);
                }
                // mainEmailAddress now always carries the verified address, so a stored FbEmail
                // equal to it is cleared to an empty string.
                if (preferencesHelper.getFbEmail() != null &&
                        !preferencesHelper.getFbEmail().equals("")) {
                    if (preferencesHelper.getFbEmail()
                            .equals(mainEmailAddress.getUserName())) {
                        preferencesHelper.setFbEmail("");
                    }
                }
                ((EmailView) getView()).setEmailAdded(true);
            }
        }
    }

    private void onVerifyEmailError(Throwable error) {

        // Only the description is taken from the mapped bean; the raw error still goes to
        // handleError, even when no view is attached.
        ResponseBean responseBean =
                ErrorHandler.toResponseBean(error);

        loading = false;
        if (getView() != null) {
            ((EmailView) getView()).setLoadingVisible(false);
            ((EmailView) getView()).showToast(responseBean.getDescription());
        }
        ErrorHandler.handleError(error, this);
    }

    @Override
    public void onDestroy() {

        // Disposing here keeps late results from reaching the handlers after destruction.
        super.onDestroy();

        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void addEmail(String email) {

        loading = true;
        if (getView() != null) {
            ((EmailView) getView()).setLoadingVisible(true);
        }

        // Unlike verifyEmail, no stored user is needed; the repository call takes only the
        // address.
        disposables.add(repository.addEmail(email)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(response -> onAddEmailResponse(response), error -> onAddEmailError(error)));
    }

    private void onAddEmailResponse(AddEmailResponse response) {

        loading = false;
        if (getView() != null) {
            ((EmailView) getView()).setLoadingVisible(false);
            // Same three-way check as verification, but success only shows R.string.success and
            // writes nothing locally.
            if (response.isEmpty()) {
                ((EmailView) getView()).showNoConnectionError();
            } else if (response.getMessage().equals("invalid")) {
                ((EmailView) getView()).showToast(response.getDescription());
            } else {
                ((EmailView) getView()).showToastResource(R.string.success);
            }
        }
    }

    private void onAddEmailError(Throwable error) {

        ResponseBean responseBean =
                ErrorHandler.toResponseBean(error);

        loading = false;
        if (getView() != null) {
            ((EmailView) getView()).setLoadingVisible(false);
            ((EmailView) getView()).showToast(responseBean.getDescription());
        }
        // handleError receives this presenter and runs whether or not a view is attached.
        ErrorHandler.handleError(error, this);
    }

}
