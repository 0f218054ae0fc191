/*
 * Sends add-email and verify-email requests through the repository and reports each outcome to the
 * attached EmailView. Each request sets the loading flag, shows the spinner and adds its
 * subscription to one shared CompositeDisposable. The matching result or error handler clears the
 * flag, hides the spinner and shows either a toast or the verified email. onDestroy disposes the
 * container, so pending results never arrive.
 */
package app.email2;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;

import core.ViewContract;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.response.AddEmailResponse;
import io.zenbedor.app.model.response.ResponseBean;

public class EmailPresenter extends BasePresenter implements EmailContract {

    private SchedulerProvider view;
    private DataRepository repository;
    private PreferencesHelper preferences;
    private LocalDataSource localSource;
    private RemoteDataSource remoteSource;

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True from the start of a request until its result or error handler runs; resumeLoading reads
     * it to restore the spinner on a newly attached view.
     */
    private boolean loading;

    public EmailPresenter(SchedulerProvider view, PreferencesHelper preferences,
                          LocalDataSource localSource, RemoteDataSource remoteSource,
                          DataRepository repository) {

        this.view = view;
        this.preferences = preferences;
        this.localSource = localSource;
        this.remoteSource = remoteSource;
        this.repository = repository;
    }

    @Override
    protected void onViewAttached(ViewContract.ViewState defaultState) {
        // resumeLoading never reads its argument, so null is enough here.
        resumeLoading(null);
    }

    @Override
    public void addEmail(String email) {
        loading = true;
        ((EmailView) getView()).setLoadingVisible(true);

        EmailPresenter presenter = this;
        // subscribeOn runs the repository call on the io scheduler, and observeOn brings both
        // callbacks to the main thread, where the view may be touched.
        disposables.add(repository.addEmail(email)
                .subscribeOn(view.io())
                .observeOn(view.mainThread())
                .subscribe(addEmailResponse -> presenter.onAddEmailResponse(addEmailResponse),
                        error -> presenter.onAddEmailError(error)));
    }

    @Override
    public void verifyEmail(String code, int emailId, String email) {
        loading = true;
        if (getView() != null)
            ((EmailView) getView()).setLoadingVisible(true);

        EmailPresenter presenter = this;
        // The typed address goes along to the success handler, which needs it to build the Email.
        disposables.add(repository.verifyEmail(code, emailId, email)
                .subscribeOn(view.io())
                .observeOn(view.mainThread())
                .subscribe(addEmailResponse -> presenter.onVerifyEmailResponse(email, addEmailResponse),
                        error -> presenter.onVerifyEmailError(error)));
    }

    private void onAddEmailResponse(AddEmailResponse addEmailResponse) {
        loading = false;
        if (getView() != null) {
            ((EmailView) getView()).setLoadingVisible(false);
            // An empty response is shown as a connection error. Otherwise a message of "invalid"
            // shows the server's description, and any other message shows a fixed string resource.
            if (addEmailResponse.isEmpty()) {
                ((EmailView) getView()).showNoConnectionError();
            } else {
                if (addEmailResponse.getMessage().equals("invalid")) {
                    ((EmailView) getView()).showToast(addEmailResponse.getDescription());
                } else {
                    ((EmailView) getView()).showToastResource(2131953295);
                }
            }
        }
    }

    private void onAddEmailError(Throwable error) {
        loading = false;
        // ErrorHandler turns the failure into a ResponseBean, and its description becomes the
        // toast text.
        ResponseBean responseBean = ErrorHandler.toResponseBean(error);

        if (getView() != null) {
            ((EmailView) getView()).setLoadingVisible(false);
            ((EmailView) getView()).showToast(responseBean.getDescription());
        }
    }

    private void onVerifyEmailResponse(String emailAddress, AddEmailResponse addEmailResponse) {
        loading = false;
        // With no view attached only the flag is reset, so a later attach does not show the
        // spinner.
        if (getView() == null) return;

        ((EmailView) getView()).setLoadingVisible(false);
        if (addEmailResponse.getMessage().equals("invalid")) {
            ((EmailView) getView()).showToast(addEmailResponse.getDescription());
        } else {
            // The id and default flag come from the response and the address from the request; the
            // last argument is always false.
            Email email = new Email(addEmailResponse.getEmailId(), emailAddress, addEmailResponse.isDefault(),
                    false);

            ((EmailView) getView()).showEmail(email);
        }
    }

    private void onVerifyEmailError(Throwable error) {
        loading = false;
        ResponseBean responseBean = ErrorHandler.toResponseBean(error);

        if (getView() != null) {
            ((EmailView) getView()).setLoadingVisible(false);

            ((EmailView) getView()).showToast(responseBean.getDescription());
        }
    }

    protected void resumeLoading(EmailPresenterBase defaultState) {
        // Called from onViewAttached, so a view is attached when the spinner is restored.
        if (loading)
            ((EmailView) getView()).setLoadingVisible(true);


        if (disposables == null)
            disposables = new CompositeDisposable();

        // A disposed CompositeDisposable disposes anything added to it at once, so a new one is
        // needed before requests can run again.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) disposables.dispose();
    }
}
