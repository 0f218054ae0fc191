package app.posts;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;

import core.ViewContract;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.response.GroupedPostsResponse;

import presentation.PostsView;

/**
 * loadPosts reads the stored posts; refresh fetches the first server page, which replaces them;
 * loadMorePosts fetches the stored next page and hands only its posts on.
 */
public class PostsPresenterImpl extends BasePresenter<PostsView, ViewContract.ViewState> implements PostsPresenter {

    private final SchedulerProvider schedulerProvider;
    private final PreferencesHelper preferencesHelper;
    private final DataRepository repository;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PostsPresenterImpl(SchedulerProvider schedulerProvider, PreferencesHelper preferencesHelper,
                              DataRepository repository) {
        this.schedulerProvider = schedulerProvider;
        this.preferencesHelper = preferencesHelper;
        this.repository = repository;
    }

    @Override
    public void loadPosts() {
        disposables.add(Observable.fromCallable(repository::getPostListGrouped)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(posts -> {
                    if (getView() != null) getView().onPostsLoaded(posts);
                }, this::onError));
    }

    @Override
    public void refresh() {
        if (getView() != null) getView().setRefreshing(true);
        disposables.add(repository.loadPostsGrouped(0)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(response -> {
                    if (getView() != null) getView().setRefreshing(false);
                    loadPosts();
                }, this::onError));
    }

    @Override
    public void loadMorePosts() {
        disposables.add(repository.loadPostsGrouped(preferencesHelper.getNextPage())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(this::onMorePostsLoaded, this::onError));
    }

    /**
     * An empty page ends nothing on the view; the next scroll asks for the same page again.
     */
    private void onMorePostsLoaded(GroupedPostsResponse response) {
        if (response.getPostsGrouped().isEmpty()) return;
        if (getView() != null) getView().onPostsUpdated(response.getPostsGrouped());
    }

    private void onError(Throwable e) {
        if (getView() != null) {
            getView().setRefreshing(false);
            getView().showToast(ErrorHandler.toResponseBean(e).getDescription());
        }
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
