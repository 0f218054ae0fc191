package app.password;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;

import io.reactivex.disposables.Disposable;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.response.ResponseBean;

/**
 * Asks the server to mail a password reset link and shows its answer.
 */
public class ChangePasswordPresenter extends BasePresenter implements ChangePasswordView {
    private SchedulerProvider schedulers;
    private PreferencesHelper preferences;
    private LocalDataSource localDataSource;
    private RemoteDataSource remoteDataSource;
    private Disposable subscription;

    public ChangePasswordPresenter(SchedulerProvider schedulers,
                                   PreferencesHelper preferences,
                                   LocalDataSource local,
                                   RemoteDataSource remote) {
        this.schedulers = schedulers;
        this.preferences = preferences;
        this.localDataSource = local;
        this.remoteDataSource = remote;
    }

    @Override
    public void changePassword(String email) {
        if (getView() != null) {
            ((BaseMvpView) getView()).setLoadingVisible(true);
        }
        subscription = remoteDataSource.changePassword(email)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(this::onResponse, this::onError);
    }

    private void onResponse(ResponseBean response) {
        if (getView() != null) {
            ((BaseMvpView) getView()).setLoadingVisible(false);
            if (response.isEmpty()) {
                ((BaseMvpView) getView()).showNoConnectionError();
            } else {
                ((BaseMvpView) getView()).showToast(response.getDescription());
            }
        }
    }

    private void onError(Throwable error) {
        ResponseBean responseBean = ErrorHandler.toResponseBean(error);
        if (getView() != null) {
            ((BaseMvpView) getView()).setLoadingVisible(false);
            ((BaseMvpView) getView()).showToast(responseBean.getDescription());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.dispose();
        }
    }
}
