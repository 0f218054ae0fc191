/*
 * Loads a single post by id from the repository on the io scheduler and hands it to the view on
 * the main thread. On success the view gets a true flag and the post; on failure it gets a toast
 * of the error's raw message, then false and null. No loading indicator is involved, and the load
 * runs even without an attached view.
 */
package app.schedule;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import core.ViewContract;
import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.model.bean.Post;

public class LocalPostPresenterImpl extends BasePresenter
        implements LocalPostPresenter {

    private CompositeDisposable disposables = new CompositeDisposable();
    private SchedulerProvider schedulerProvider;
    private DataRepositoryImpl dataRepository;

    public LocalPostPresenterImpl(SchedulerProvider schedulerProvider,
                                  DataRepositoryImpl dataRepository) {
        this.schedulerProvider = schedulerProvider;
        this.dataRepository = dataRepository;
    }

    @Override
    protected void applyState(ViewContract.ViewState viewState) {
        this.setArgs((LocalPostArgs) viewState);
    }

    protected void setArgs(LocalPostArgs args) {

    }

    private void onLocalPostLoaded(Post post) {
        if (getView() != null) {
            ((LocalPostView) getView()).showLocalPost(true, post);
        }
    }

    private void onLocalPostError(Throwable error) {
        if (getView() != null) {
            ((LocalPostView) getView()).showToast(error.getMessage());
            ((LocalPostView) getView()).showLocalPost(false, null);
        }
    }

    @Override
    public void loadLocalPost(int postId) {
        disposables.add(dataRepository.loadLocalPost(postId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(this::onLocalPostLoaded, this::onLocalPostError)
        );
    }

    @Override
    public void onDestroy() {
        // clear() cancels pending loads but, unlike dispose(), leaves the container usable, so a
        // later loadLocalPost still subscribes normally; it runs before super.onDestroy().
        disposables.clear();
        super.onDestroy();
    }

}
