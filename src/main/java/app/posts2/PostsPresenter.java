/*
 * Cancels or removes a batch of posts through DataRepository. Both actions turn the Post list into
 * ids, set loading and subscribe on the io scheduler, with results on the main thread. The success
 * handlers hide the spinner, toast an "invalid" reply and post a RefreshPostsEvent on the default
 * EventBus. The failure handlers toast the mapped error and pass it to ErrorHandler.
 */
package app.posts2;

import app.base.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import events.RefreshPostsEvent;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;

import core.ViewContract;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.response.ResponseBean;

import java.util.ArrayList;
import java.util.List;

public class PostsPresenter extends BasePresenter
        implements PostActions {

    private SchedulerProvider schedulerProvider;

    private boolean loading;

    private CompositeDisposable disposables;

    private DataRepository repository;


    public PostsPresenter(SchedulerProvider schedulerProvider,
                          DataRepository repository) {

        disposables = new CompositeDisposable();

        this.schedulerProvider = schedulerProvider;

        this.repository = repository;
    }

    @Override
    protected void attachView(ViewContract.ViewState view) {

        setCallback(null);
    }

    protected void setCallback(PostsCallback callback) {

    }

    @Override
    public void cancelPosts(List posts) {

        // Every element must be a Post, or the cast throws ClassCastException before any request
        // is made; an empty list still sends a request with no ids.
        final List<Integer> postStrings = new ArrayList<>();
        for (Object object : posts) {
            postStrings.add(((Post)object).getId());
        }

        loading = true;
        getView();

        // Work runs on the io scheduler and results arrive on the main thread. An error ends in
        // onCancelFailed.
        disposables.add(repository.cancelPosts(postStrings)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(
                        response -> onCancelSuccess(response),
                        error -> onCancelFailed(error)
                ));
    }

    private void onCancelSuccess(ResponseBean response) {

        loading = false;
        // Both the toast and the refresh event need an attached view; with no view attached, the
        // result is dropped.
        if (getView() != null) {
            ((PostsView) getView()).setLoadingVisible(false);
            // An empty reply shows no toast but still triggers the refresh; an "invalid" reply
            // toasts the description and also refreshes.
            if (!response.isEmpty()) {
                if (response.getMessage().equals("invalid")) {
                    ((PostsView) getView()).showToast(response.getDescription());
                }
            }

            EventBus.getDefault().post(new RefreshPostsEvent());
        }
    }

    private void onCancelFailed(Throwable error) {

        // Only the description is shown to the user; handleError gets the raw error even when no
        // view is attached.
        ResponseBean responseBean = ErrorHandler.toResponseBean(error);
        loading = false;
        if (getView() != null) {
            ((PostsView) getView()).setLoadingVisible(false);
            ((PostsView) getView()).showToast(responseBean.getDescription());
        }
        ErrorHandler.handleError(error, this);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void removePosts(List posts) {

        // Same Post-to-id conversion and ClassCastException rule as in cancelPosts.
        final List<Integer> postStrings = new ArrayList<>();
        for (Object object : posts) {
            postStrings.add(((Post)object).getId());
        }

        loading = true;
        getView();

        // Same threading as cancelPosts; an error ends in onRemoveFailed.
        disposables.add(repository.removePosts(postStrings)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(
                        response -> onRemoveSuccess(response),
                        error -> onRemoveFailed(error)
                ));
    }

    private void onRemoveSuccess(ResponseBean response) {

        loading = false;
        if (getView() != null) {
            ((PostsView) getView()).setLoadingVisible(false);
            // Same outcome rules as onCancelSuccess: any reply leads to a refresh while a view is
            // attached.
            if (!response.isEmpty()) {
                if (response.getMessage().equals("invalid")) {
                    ((PostsView) getView()).showToast(response.getDescription());
                }
            }

            EventBus.getDefault().post(new RefreshPostsEvent());
        }
    }

    private void onRemoveFailed(Throwable error) {

        loading = false;
        ResponseBean responseBean = ErrorHandler.toResponseBean(error);
        if (getView() != null) {
            ((PostsView) getView()).setLoadingVisible(false);
            ((PostsView) getView()).showToast(responseBean.getDescription());
        }
        // handleError runs whether or not a view is attached.
        ErrorHandler.handleError(error, this);
    }
}
