/*
 * Backs post scheduling: schedulePost sends a post through DataRepositoryImpl, loadLabelTypes
 * reads PostLabelsRepository, and loadContacts reads phone contacts. Each runs on the io
 * scheduler, with results handled on the main-thread scheduler. Every handler checks that a view
 * is still attached before touching it. Loaded contacts are kept in contacts, and all
 * subscriptions sit in disposables until onDestroy disposes them.
 */
package app.post;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsRepository;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.response.PostResponse;
import io.zenbedor.app.model.response.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsLogger;
import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;
import core.ViewContract;
import labels.LabelInfoMapper;

public class SchedulePostPresenterImpl extends BasePresenter implements SchedulePostPresenter {
    private CompositeDisposable disposables = new CompositeDisposable();
    private SchedulerProvider schedulers;

    @Override
    protected void setListener(ViewContract.ViewState state) {
        // The passed state is ignored; the hook always receives null and is empty here.
        onListenerAttached(null);
    }

    protected void onListenerAttached(SchedulePostCallback listener) {
    }
    private DataRepositoryImpl repository;
    private PostLabelsRepository labelsRepository;
    /**
     * Cache of the last contacts load; it is filled only when a view was attached, and an empty
     * result never counts as cached.
     */
    private List contacts = new ArrayList<>();

    public SchedulePostPresenterImpl(SchedulerProvider schedulers, DataRepositoryImpl repository, PostLabelsRepository labelsRepository) {
        this.schedulers = schedulers;
        this.repository = repository;
        this.labelsRepository = labelsRepository;
    }

    @Override
    public void schedulePost(Post post) {
        // The loading indicator is hidden again by both the success and the error handler.
        if (getView() != null)
            ((SchedulePostView) getView()).setLoadingVisible(true);

        disposables.add(repository.schedulePost(post).subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(
                        response -> notifyPostScheduled(post, response),
                        error -> notifyScheduleError(error)
                ));
    }

    private void notifyPostScheduled(Post post, PostResponse response) {
        if (getView() != null) {
            ((SchedulePostView) getView()).setLoadingVisible(false);

            // Checked in order: an empty response means no connection, message invalid shows its
            // description, and anything else counts as scheduled.
            if (response.isEmpty())
                ((SchedulePostView) getView()).showNoConnectionError();
            else if (response.getMessage().equals("invalid"))
                ((SchedulePostView) getView()).showToast(response.getDescription());
            else {
                AnalyticsLogger.logScheduled(post.getTypeId());
                // The caller's post is changed in place to carry the id from the response before
                // it goes to the view.
                post.setId(response.getId());
                ((SchedulePostView) getView()).onPostScheduled(true, response.getDescription(), post);
            }
        }
    }

    private void notifyScheduleError(Throwable error) {
        ResponseBean error1 = ErrorHandler.toResponseBean(error);
        if (getView() != null) {
            ((SchedulePostView) getView()).setLoadingVisible(false);
            ((SchedulePostView) getView()).showToast(error1.getDescription());
        }
        // Runs whether or not a view is attached.
        ErrorHandler.handleError(error, this);
    }

    @Override
    public void loadLabelTypes() {
        // Unlike schedulePost, no loading indicator is shown first, though the error path still
        // hides it.
        disposables.add(labelsRepository.getLabelTypes().subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(
                        labels -> notifyLabelTypesLoaded(labels),
                        error -> notifyLabelTypesError(error)
                ));

    }

    @Override
    public void loadContacts() {
        // contacts already loaded once are shown again without a new query
        if (!contacts.isEmpty() && getView() != null) {
            ((SchedulePostView) getView()).showContacts(contacts);
            return;
        }

        disposables.add(repository.getPhoneContacts().subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(
                        contacts -> notifyContactsLoaded(contacts),
                        error -> notifyContactsError(error)
                ));
    }

    private void notifyContactsLoaded(List contacts) {
        if (getView() != null) {
            ((SchedulePostView) getView()).setLoadingVisible(false);
            // The parameter shadows the field, hence the qualified name; the cache is replaced
            // rather than appended to.
            SchedulePostPresenterImpl.this.contacts.clear();
            SchedulePostPresenterImpl.this.contacts.addAll(contacts);
            ((SchedulePostView) getView()).showContacts(contacts);
        }
    }

    private void notifyContactsError(Throwable error) {
        if (getView() != null) {
            ((SchedulePostView) getView()).showContacts(new ArrayList<>());
            ((SchedulePostView) getView()).setLoadingVisible(false);
        }
    }

    private void notifyLabelTypesLoaded(List types) {
        if (getView() != null)
            ((SchedulePostView) getView()).showLabelTypes(LabelInfoMapper.toLabelInfoList(types));
    }

    private void notifyLabelTypesError(Throwable error) {
        if (getView() != null) {
            ((SchedulePostView) getView()).showLabelTypes(new ArrayList<>());
            ((SchedulePostView) getView()).setLoadingVisible(false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispose(), unlike clear(), also makes any later add() dispose the new subscription at
        // once, so loads started after onDestroy deliver nothing.
        if (disposables != null)
            disposables.dispose();
    }
}
