/*
 * Loads a post's history, its future history or a locally stored post from DataRepository, then
 * pushes the result to the attached view, cast to PostListView. Each load turns the loading
 * indicator on and runs the repository call on the io scheduler. It then switches to the main
 * thread and turns the indicator off in both the success and the error callback. Every
 * subscription goes into one CompositeDisposable, which onDestroy disposes. Each callback checks
 * getView() again because the view can be gone by the time a result arrives.
 */
package app.post2;

import core.ViewContract;

import app.analytics.CrashReporter;
import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.PostHistory;
import io.zenbedor.app.model.response.ResponseBean;

import java.util.ArrayList;
import java.util.List;

public class PostPresenter extends BasePresenter implements PostView {

    /**
     * Holds every load subscription; once this container is disposed, RxJava disposes any
     * subscription added later at once, so a load started after onDestroy delivers nothing.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final SchedulerProvider schedulers;
    private final DataRepository repository;

    public PostPresenter(SchedulerProvider schedulers, DataRepository repository) {
        this.schedulers = schedulers;
        this.repository = repository;
    }

    private void onHistoryLoaded(List<PostHistory> posts) {
        if (getView() != null) {
            ((PostListView) getView()).setLoadingVisible(false);
            ((PostListView) getView()).showHistory(posts);
        }
    }

    /**
     * Reports the failure and shows its raw message as a toast, then passes an empty list, so
     * showHistory is still called once for a failed load.
     */
    private void onHistoryError(Throwable throwable) {
        throwable.printStackTrace();
        CrashReporter.recordException(throwable);

        if (getView() != null) {
            PostListView postListView = (PostListView) getView();
            postListView.setLoadingVisible(false);
            postListView.showToast(throwable.getMessage());

            postListView.showHistory(new ArrayList<>());
        }
    }

    private void onFutureHistoryLoaded(List<PostHistory> posts) {
        if (getView() != null) {
            ((PostListView) getView()).setLoadingVisible(false);
            ((PostListView) getView()).showFutureHistory(posts);
        }
    }

    /**
     * Same handling as onHistoryError, but the empty list goes to showFutureHistory.
     */
    private void onFutureHistoryError(Throwable throwable) {
        throwable.printStackTrace();
        CrashReporter.recordException(throwable);

        if (getView() != null) {
            PostListView postListView = (PostListView) getView();
            postListView.setLoadingVisible(false);
            postListView.showToast(throwable.getMessage());

            postListView.showFutureHistory(new ArrayList<>());
        }
    }

    private void onLocalPostLoaded(Post localPost) {
        if (getView() != null) {
            ((PostListView) getView()).setLoadingVisible(false);
            ((PostListView) getView()).showLocalPost(localPost);
        }
    }

    /**
     * Unlike the history errors, the toast text comes from ErrorHandler.toResponseBean, so a
     * parsed HTTP error body's description is shown when there is one; showLocalPost is not called
     * on failure.
     */
    private void onLocalPostError(Throwable throwable) {
        throwable.printStackTrace();
        CrashReporter.recordException(throwable);

        ResponseBean errorResponse = ErrorHandler.toResponseBean(throwable);

        if (getView() != null) {
            ((PostListView) getView()).setLoadingVisible(false);
            ((PostListView) getView()).showToast(errorResponse.getDescription());
        }
    }

    @Override
    public void loadPostFutureHistory(Post post) {
        if (getView() != null) {
            ((PostListView) getView()).setLoadingVisible(true);
        }

        // Each call adds its own subscription, and when loads overlap, whichever finishes first
        // hides the loading indicator.
        disposables.add(
                repository.getPostFutureHistory(post)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.mainThread())
                        .subscribe(this::onFutureHistoryLoaded, this::onFutureHistoryError)
        );
    }

    @Override
    public void loadLocalPost(int postId) {
        if (getView() != null) {
            ((PostListView) getView()).setLoadingVisible(true);
        }

        disposables.add(
                repository.loadLocalPost(postId)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.mainThread())
                        .subscribe(this::onLocalPostLoaded, this::onLocalPostError));
    }


    @Override
    public void loadPostHistory(Post post) {
        if (getView() != null) {
            ((PostListView) getView()).setLoadingVisible(true);
        }

        disposables.add(
                repository.getPostHistory(post)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.mainThread())
                        .subscribe(this::onHistoryLoaded, this::onHistoryError)
        );
    }


    protected void setPresenterContext(PresenterContext presenterContext) {

    }

    /**
     * Passes null to the setPresenterContext hook when the view detaches; disposing the
     * subscriptions is left to onDestroy.
     */
    @Override
    protected void onDetach(ViewContract.ViewState viewState) {
        setPresenterContext(null);
    }

    /**
     * Runs the base teardown first, then disposes all pending loads so their callbacks no longer
     * reach the view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (disposables != null) disposables.dispose();
    }
}
