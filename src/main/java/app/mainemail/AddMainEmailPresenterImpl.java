package app.mainemail;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;

import db.AddMainEmailView;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.response.AddEmailResponse;
import io.zenbedor.app.model.response.ResponseBean;

/**
 * Adds the main email; once the server has sent the code the view moves on to verification.
 */
public class AddMainEmailPresenterImpl extends BasePresenter implements AddMainEmailPresenter {
    private SchedulerProvider schedulerProvider;
    private PreferencesHelper preferencesHelper;
    private LocalDataSource localDataSource;
    private RemoteDataSource remoteDataSource;
    private DataRepository repository;
    private CompositeDisposable disposables = new CompositeDisposable();

    public AddMainEmailPresenterImpl(SchedulerProvider schedulerProvider,
                                     PreferencesHelper preferencesHelper,
                                     LocalDataSource localDataSource,
                                     RemoteDataSource remoteDataSource,
                                     DataRepository repository) {
        this.schedulerProvider = schedulerProvider;
        this.preferencesHelper = preferencesHelper;
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
        this.repository = repository;
    }

    @Override
    public void addEmail(String email) {
        if (getView() != null) {
            ((AddMainEmailView) getView()).setLoadingVisible(true);
        }
        disposables.add(repository.addEmail(email)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(response -> onAddEmailResponse(email, response), this::onAddEmailError));
    }

    private void onAddEmailResponse(String email, AddEmailResponse response) {
        if (getView() != null) {
            ((AddMainEmailView) getView()).setLoadingVisible(false);
            if (response.isEmpty()) {
                ((AddMainEmailView) getView()).showNoConnectionError();
            } else if (response.isMessageInvalid()) {
                ((AddMainEmailView) getView()).showToast(response.getDescription());
            } else {
                ((AddMainEmailView) getView()).openVerifyFragment(response.getEmailId(), email);
            }
        }
    }

    private void onAddEmailError(Throwable error) {
        ResponseBean responseBean = ErrorHandler.toResponseBean(error);
        if (getView() != null) {
            ((AddMainEmailView) getView()).setLoadingVisible(false);
            ((AddMainEmailView) getView()).showToast(responseBean.getDescription());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
