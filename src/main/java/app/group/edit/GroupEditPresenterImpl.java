/*
 * Drives the group edit screen. Each of the three requests shows the loading indicator, runs a
 * repository call on the io scheduler and delivers the result on the main-thread scheduler. A
 * private handler then hides the indicator and updates the view. Every view access is guarded by a
 * null check, so results that arrive after the view detaches are dropped. All subscriptions share
 * one CompositeDisposable that onDestroy disposes; RxJava disposes anything added to it afterwards
 * at once.
 */
package app.group.edit;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;

import core.ViewContract;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.response.ResponseBean;

import java.util.ArrayList;
import java.util.List;

public class GroupEditPresenterImpl extends BasePresenter implements GroupEditPresenter {

    private DataRepository repository;
    private SchedulerProvider schedulers;
    /**
     * Holds every in-flight subscription so that onDestroy can cancel them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public GroupEditPresenterImpl(SchedulerProvider schedulers, DataRepository repository) {
        this.schedulers = schedulers;
        this.repository = repository;
    }

    private void onContactsLoaded(List contacts) {
        if (getView() != null) {
            ((GroupEditView) getView()).setLoadingVisible(false);
            ((GroupEditView) getView()).showPhoneContacts(contacts);
        }
    }

    /**
     * On failure the view still gets an empty list, so the contacts UI is filled instead of
     * waiting for data that never comes.
     */
    private void onContactsError(Throwable e) {
        e.printStackTrace();

        if (getView() != null) {
            ((GroupEditView) getView()).setLoadingVisible(false);
            ((GroupEditView) getView()).showToast(e.getMessage());
            ((GroupEditView) getView()).showPhoneContacts(new ArrayList<>());
        }
    }

    private void onEmailsLoaded(List emails) {
        if (getView() != null) {
            ((GroupEditView) getView()).setLoadingVisible(false);
            ((GroupEditView) getView()).showEmails(emails);
        }
    }

    /**
     * Mirrors onContactsError: shows the error message, then falls back to an empty email list.
     */
    private void onEmailsError(Throwable e) {
        e.printStackTrace();

        if (getView() != null) {
            ((GroupEditView) getView()).setLoadingVisible(false);
            ((GroupEditView) getView()).showToast(e.getMessage());
            ((GroupEditView) getView()).showEmails(new ArrayList<>());
        }
    }

    /**
     * Checks run in order. An empty response means no connection. A message of "invalid" shows the
     * server description. Otherwise validity is true only when the message is exactly "valid", so
     * any other text reports false.
     */
    private void onSaveResult(ResponseBean responseBean) {
        if (getView() != null) {
            ((GroupEditView) getView()).setLoadingVisible(false);
            if (responseBean.isEmpty()) {
                ((GroupEditView) getView()).showNoConnectionError();
                return;
            }

            if (responseBean.getMessage().equals("invalid")) {
                ((GroupEditView) getView()).showToast(responseBean.getDescription());
                return;
            }

            ((GroupEditView) getView()).showValidity(responseBean.getMessage().equals("valid"));
        }
    }

    /**
     * Converts the throwable to a ResponseBean to get a displayable description and marks the form
     * invalid. It then passes the error to ErrorHandler even when no view is attached.
     */
    private void onSaveError(Throwable e) {
        ResponseBean responseBean = ErrorHandler.toResponseBean(e);
        if (getView() != null) {
            ((GroupEditView) getView()).setLoadingVisible(false);
            ((GroupEditView) getView()).showToast(responseBean.getDescription());
            ((GroupEditView) getView()).showValidity(false);
        }

        ErrorHandler.handleError(e, this);
    }

    /**
     * The indicator is shown before subscribing, and either onContactsLoaded or onContactsError
     * hides it.
     */
    @Override
    public void loadPhoneContacts() {
        if (getView() != null) {
            ((GroupEditView) getView()).setLoadingVisible(true);
        }

        disposables.add(repository.getPhoneContacts()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(contacts -> onContactsLoaded(contacts),
                        error -> onContactsError(error)));
    }

    /**
     * Shares the single loading indicator with the other requests, so when two requests overlap,
     * the first to finish hides it.
     */
    @Override
    public void loadContactsEmails() {
        if (getView() != null) {
            ((GroupEditView) getView()).setLoadingVisible(true);
        }

        disposables.add(repository.getContactsEmails()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(emails -> onEmailsLoaded(emails),
                        error -> onEmailsError(error)));
    }

    /**
     * Passes a null listener to notifyListener without reading viewState, so restoring state
     * closes the screen whenever a view is attached.
     */
    @Override
    protected void restoreState(ViewContract.ViewState viewState) {
        GroupEditListener callback = null;

        notifyListener(callback);
    }

    /**
     * Disposing the container cancels pending loads and saves, so their handlers never run after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * The listener argument is not used; the only effect is asking the view to finish.
     */
    protected void notifyListener(GroupEditListener listener) {
        if (getView() != null) {
            ((GroupEditView) getView()).finishScreen();
        }
    }

    /**
     * The group goes to the repository as passed; the reply is judged in onSaveResult or
     * onSaveError.
     */
    @Override
    public void saveGroup(GroupBean group) {
        if (getView() != null) {
            ((GroupEditView) getView()).setLoadingVisible(true);
        }

        disposables.add(repository.saveOrEditGroup(group)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(response -> onSaveResult(response), error -> onSaveError(error)));
    }
}
