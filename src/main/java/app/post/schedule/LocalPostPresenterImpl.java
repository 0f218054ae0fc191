/*
 * Loads one post by type id from the repository on the io scheduler and reports it on the
 * main-thread scheduler through showPost. Success sends true with the post. An error shows the
 * message as a toast and sends false with null. Loading is never shown or hidden here. onDestroy
 * clears the shared CompositeDisposable instead of disposing it, which cancels current loads but
 * leaves it usable for later ones.
 */
package app.post.schedule;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;

import core.ViewContract;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.model.bean.Post;

public class LocalPostPresenterImpl extends BasePresenter implements LocalPostPresenter {

    private DataRepositoryImpl repository;
    private SchedulerProvider schedulers;
    private CompositeDisposable disposables = new CompositeDisposable();

    public LocalPostPresenterImpl(SchedulerProvider schedulers, DataRepositoryImpl repository) {
        this.schedulers = schedulers;
        this.repository = repository;
    }

    private void onPostLoaded(Post post) {
        if (getView() != null) {
            ((LocalPostView) getView()).showPost(true, post);
        }
    }

    /**
     * Reports failure with a null post, so the view must check the success flag before using the
     * post.
     */
    private void onPostError(Throwable e) {
        if (getView() != null) {
            ((LocalPostView) getView()).showToast(e.getMessage());
            ((LocalPostView) getView()).showPost(false, null);
        }
    }

    @Override
    public void loadLocalPost(int typeId) {
        disposables.add(repository.loadLocalPost(typeId)
        .subscribeOn(schedulers.io())
        .observeOn(schedulers.mainThread())
        .subscribe(post -> onPostLoaded(post),
                error -> onPostError(error)));
    }

    @Override
    protected void restoreState(ViewContract.ViewState viewState) {
        PostCallback callback = null;

        notifyAttached(callback);
    }

    protected void notifyAttached(PostCallback listener) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() cancels the subscriptions but, unlike dispose(), leaves the container able to
        // accept new ones.
        disposables.clear();
    }
}
