/*
 * Sends one request that enables every service channel for the stored user and routes the outcome
 * to the attached ServicesView. start goes through requestServices, which either shows the loader
 * again for a request still in flight or calls addServices. addServices builds the request, picks
 * the guest or regular endpoint and subscribes. The loading flag is shared by all paths: it is set
 * when a request begins and cleared by each handler and by the no-user return.
 */
package onboarding;

import core.ViewContract;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.bean.Services;
import io.zenbedor.app.model.bean.User;
import io.zenbedor.app.model.response.ResponseBean;

public class ServicesPresenterImpl extends BasePresenter implements ServicesPresenter {

    private PreferencesHelper preferencesHelper;
    private LocalDataSource localDataSource;
    private RemoteDataSource remoteDataSource;
    private SchedulerProvider schedulerProvider;

    private Disposable subscription;

    /**
     * Read by requestServices so that a second start during a pending request does not send a
     * duplicate request.
     */
    private boolean loading;

    public ServicesPresenterImpl(LocalDataSource localDataSource,
                                 RemoteDataSource remoteDataSource,
                                 PreferencesHelper preferencesHelper,
                                 SchedulerProvider schedulerProvider) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
        this.preferencesHelper = preferencesHelper;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Runs from doOnError before the subscriber's error handler. A failed request therefore runs
     * this and then handleSubscribeError: the loader is hidden twice, ErrorHandler gets the
     * throwable, and the retry dialog appears.
     */
    private void handleAddServicesError(Throwable throwable) {
        loading = false;
        if (getView() != null) {
            ((ServicesView) getView()).setLoadingVisible(false);
        }
        ErrorHandler.handleError(throwable, this);
    }

    private void handleAddServicesResponse(ResponseBean data) {
        loading = false;
        if (getView() != null) {
            ((ServicesView) getView()).setLoadingVisible(false);
            // A null or empty body is reported as a connection problem. Only the exact message
            // "valid" counts as success. Any other message, including null, leads to the retry
            // dialog.
            if (data == null || data.isEmpty()) {
                ((ServicesView) getView()).showNoConnectionError();
            } else if ("valid".equals(data.getMessage())) {
                ((ServicesView) getView()).openMainScreen();
            } else {
                ((ServicesView) getView()).showErrorDialog();
            }
        }
    }

    private void handleSubscribeError(Throwable throwable) {
        loading = false;
        if (getView() != null) {
            ((ServicesView) getView()).setLoadingVisible(false);
            ((ServicesView) getView()).showErrorDialog();
        }
    }

    @Override
    protected void start(ViewContract.ViewState callback) {
        // The incoming callback is not used; requestServices receives null.
        requestServices(null);
    }

    protected void requestServices(ServicesCallback callback) {
        if (loading) {
            if (getView() != null) {
                ((ServicesView) getView()).setLoadingVisible(true);
            }
        } else {
            addServices();
        }
    }

    @Override
    public void addServices() {
        loading = true;
        if (getView() != null) {
            ((ServicesView) getView()).setLoadingVisible(true);
        }
        User user = localDataSource.getUser();
        // With no stored user, no request is made: loading is reset and the loader hidden, and no
        // error is shown.
        if (user == null) {
            loading = false;
            if (getView() != null) {
                ((ServicesView) getView()).setLoadingVisible(false);
            }
            return;
        }
        // All six channel flags are set to true, so every channel is requested in one call.
        Services services = new Services();
        services.setFacebook(true);
        services.setWhatsapp(true);
        services.setPhoneCall(true);
        services.setEmail(true);
        services.setSms(true);
        services.setTelegram(true);
        // Guest users use a separate endpoint. Both endpoints take the user's id and token.
        Observable<ResponseBean> observable = user.isGuest()
                ? remoteDataSource.addGuestServices(services, user.getId(), user.getToken())
                : remoteDataSource.addServices(services, user.getId(), user.getToken());
        // The call runs on the io scheduler. The handlers run on the main thread because they
        // touch the view. The Disposable is kept in subscription.
        subscription = observable.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .doOnError(throwable -> handleAddServicesError(throwable))
                .subscribe(data -> handleAddServicesResponse(data), throwable -> handleSubscribeError(throwable));
    }
}
