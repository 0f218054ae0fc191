/*
 * Presenter that asks the repository to make an email the default and reports the outcome to a
 * SendResultView. The injected SchedulerProvider supplies the io and main-thread schedulers, and a
 * CompositeDisposable holds the running request. The loading flag lets a restored view get its
 * spinner back. onDestroy disposes the container, so resetDisposables builds a fresh one for later
 * requests.
 */
package app.ui.email;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import core.ViewContract;
import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.model.response.ResponseBean;

public class EmailDefaultPresenter extends BasePresenter implements EmailDefaultView {

    /**
     * Supplies only schedulers: io() for the request and mainThread() for delivering results.
     */
    private SchedulerProvider view;
    private DataRepository repository;
    private CompositeDisposable disposables = new CompositeDisposable();
    private boolean loading;

    public EmailDefaultPresenter(SchedulerProvider view, DataRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    protected void onStateRestored(ViewContract.ViewState viewState) {
        resetDisposables(null);
    }

    @Override
    public void showEmailDefault(int id, int position) {
        loading = true;
        if (getView() != null) {
            ((SendResultView) getView()).setLoadingVisible(true);
        }
        disposables.add(repository.makeEmailDefault(id)
                .subscribeOn(view.io())
                .observeOn(view.mainThread())
                .onErrorResumeNext(emitter -> {
                    emitter.onError(new Throwable("error"));
                    emitter.onComplete();
                })
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return new ResponseBean();
                })
                .doOnError(throwable -> {
                    loading = false;
                    if (getView() != null) {
                        ((SendResultView) getView()).setLoadingVisible(false);
                        ((SendResultView) getView()).showNoConnectionError();
                    }
                })
                .subscribe(response -> {
                    loading = false;
                    if (getView() != null) {
                        ((SendResultView) getView()).setLoadingVisible(false);
                        // An empty response means no connection, and a message of "invalid" shows
                        // the server's description as a toast. Anything else counts as success for
                        // the tapped position.
                        if (response.isEmpty()) {
                            ((SendResultView) getView()).showNoConnectionError();
                        } else if (response.getMessage().equals("invalid")) {
                            ((SendResultView) getView()).showToast(response.getDescription());
                        } else {
                            ((SendResultView) getView()).showSuccess(position);
                        }
                    }
                }, throwable -> {
                    loading = false;
                    if (getView() != null) {
                        ((SendResultView) getView()).setLoadingVisible(false);
                        ((SendResultView) getView()).showNoConnectionError();
                    }
                }));
    }

    protected void resetDisposables(EmailViewState emailViewState) {
        if (loading) {
            ((SendResultView) getView()).setLoadingVisible(true);
        }
        // A disposed CompositeDisposable disposes anything added to it at once, so a new one is
        // needed after onDestroy.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
        loading = false;
    }
}
