/*
 * Sends a post to the repository on the io scheduler and handles the reply on the main thread. The
 * loading indicator is turned on before the request and off in both the success and the error
 * path. A successful reply leads to one of three outcomes: an empty response shows a connection
 * error, an "invalid" message shows its description as a toast, and any other reply logs
 * analytics, stores the returned id on the post and reports success. The attached view must
 * implement SchedulePostView.
 */
package app.post.presenter;

import core.ViewContract;

import app.analytics.AnalyticsLogger;
import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.response.PostResponse;
import io.zenbedor.app.model.response.ResponseBean;

public class SchedulePostPresenter extends BasePresenter implements SchedulePostActions {

    /**
     * The scheduler source for the request, not the screen.
     */
    private SchedulerProvider view;
    private DataRepository repository;

    private CompositeDisposable disposables = new CompositeDisposable();

    public SchedulePostPresenter(SchedulerProvider view, DataRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * The message is compared by exact match to "invalid", so getMessage must not be null on a
     * non-empty response. The id is copied onto the same Post object the caller passed in, before
     * the view receives it.
     */
    private void onScheduleSuccess(Post post, PostResponse response) {
        if (getView() != null) {
            ((SchedulePostView) getView()).setLoadingVisible(false);

            if (response.isEmpty()) {
                ((SchedulePostView) getView()).showNoConnectionError();
            } else {
                if (response.getMessage().equals("invalid")) {
                    ((SchedulePostView) getView()).showToast(response.getDescription());
                } else {
                    AnalyticsLogger.logScheduled(post.getTypeId());
                    post.setId(response.getId());
                    ((SchedulePostView) getView()).showScheduleResult(true, response.getDescription(), post);
                }
            }
        }
    }

    /**
     * The error is converted and passed to ErrorHandler even when no view is attached. Only the
     * toast and the loading reset depend on the view.
     */
    private void onScheduleError(Throwable error) {
        ResponseBean responseBean = ErrorHandler.toResponseBean(error);
        if (getView() != null) {
            ((SchedulePostView) getView()).setLoadingVisible(false);
            ((SchedulePostView) getView()).showToast(responseBean.getDescription());
        }
        ErrorHandler.handleError(error, this);
    }

    @Override
    protected void onViewAttached(ViewContract.ViewState as) {
        onViewReady((ScheduleDialogCallback) as);
    }

    /**
     * Does nothing here; subclasses can override it to act when a view attaches.
     */
    protected void onViewReady(ScheduleDialogCallback as) {
    }

    /**
     * dispose, unlike clear, leaves the container closed. Any request added by a later
     * schedulePost call is disposed right away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void schedulePost(final Post post) {

        // The indicator turns on only if a view is attached, but the request is sent either way.
        if (getView() != null) {
            ((SchedulePostView) getView()).setLoadingVisible(true);
        }

        disposables.add(repository.schedulePost(post)
                .subscribeOn(view.io())
                .observeOn(view.mainThread())
                .subscribe(
                        response -> onScheduleSuccess(post, response),
                        this::onScheduleError));
    }
}
