package addemail;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.model.response.AddEmailResponse;
import io.zenbedor.app.model.response.ResponseBean;

/**
 * Adds a sender email; once the server has sent the code the view moves on to verification.
 */
public class AddEmailPresenter extends BasePresenter {
    private SchedulerProvider schedulerProvider;
    private DataRepository repository;
    private CompositeDisposable disposables = new CompositeDisposable();

    public AddEmailPresenter(SchedulerProvider schedulerProvider, DataRepository repository) {
        this.schedulerProvider = schedulerProvider;
        this.repository = repository;
    }

    public void addEmail(String email) {
        if (getView() != null) {
            ((AddEmailView) getView()).setLoadingVisible(true);
        }
        disposables.add(repository.addEmail(email)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(response -> onAddEmailResponse(email, response), this::onAddEmailError));
    }

    private void onAddEmailResponse(String email, AddEmailResponse response) {
        if (getView() != null) {
            ((AddEmailView) getView()).setLoadingVisible(false);
            if (response.isEmpty()) {
                ((AddEmailView) getView()).showNoConnectionError();
            } else if (response.isMessageInvalid()) {
                ((AddEmailView) getView()).showToast(response.getDescription());
            } else {
                ((AddEmailView) getView()).showVerifyEmail(response.getEmailId(), email);
            }
        }
    }

    private void onAddEmailError(Throwable error) {
        ResponseBean responseBean = ErrorHandler.toResponseBean(error);
        if (getView() != null) {
            ((AddEmailView) getView()).setLoadingVisible(false);
            ((AddEmailView) getView()).showToast(responseBean.getDescription());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
