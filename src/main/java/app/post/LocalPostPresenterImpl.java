/*
 * Loads one post by id from DataRepositoryImpl on the io scheduler and delivers it on the
 * main-thread scheduler to the attached LocalPostView. Success gives showLocalPost(true, post) and
 * an error gives showLocalPost(false, null). Subscriptions gather in disposables until onDestroy.
 */
package app.post;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.model.bean.Post;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import core.ViewContract;

public class LocalPostPresenterImpl extends BasePresenter implements LocalPostPresenter {
    private DataRepositoryImpl repository;
    private CompositeDisposable disposables = new CompositeDisposable();
    private SchedulerProvider schedulers;

    @Override
    protected void setListener(ViewContract.ViewState state) {
        // The passed state is ignored; the hook always receives null and is empty here.
        onListenerAttached(null);
    }

    protected void onListenerAttached(LocalPostCallback listener) {
    }

    public LocalPostPresenterImpl(SchedulerProvider schedulers, DataRepositoryImpl repository) {
        this.schedulers = schedulers;
        this.repository = repository;
    }

    @Override
    public void loadLocalPost(int id) {
        disposables.add(repository.loadLocalPost(id).subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(
                        post -> notifyPostLoaded(post),
                        error -> notifyLoadError(error)
                ));
    }

    private void notifyPostLoaded(Post post) {
        // Results that arrive after the view is gone are dropped.
        if (getView() == null) {
            return;
        }
        ((LocalPostView) getView()).showLocalPost(true, post);
    }

    private void notifyLoadError(Throwable error) {
        if (getView() == null) {
            return;
        }
        ((LocalPostView) getView()).showLocalPost(false, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() cancels pending loads but, unlike dispose(), leaves the container able to take
        // new ones.
        disposables.clear();
    }
}
