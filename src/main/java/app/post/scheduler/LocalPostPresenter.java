/*
 * Presenter that loads one stored Post by id from DataRepositoryImpl and reports it to the
 * attached LocalPostView. The load runs on the io scheduler and its result comes back on the main
 * thread. Each callback checks getView(), so nothing is shown to a detached view.
 */
package app.post.scheduler;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import core.ViewContract;
import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.model.bean.Post;

public class LocalPostPresenter extends BasePresenter<LocalPostView, LocalPostState> implements LocalPostContract {

    private DataRepositoryImpl dataRepository;
    private SchedulerProvider schedulers;
    /**
     * Holds the subscriptions added by loadLocalPost.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public LocalPostPresenter(SchedulerProvider schedulers, DataRepositoryImpl dataRepository) {
        this.schedulers = schedulers;
        this.dataRepository = dataRepository;
    }

    private void showPost(Post post) {
        if (getView() != null) {
            getView().showLocalPost(true, post);
        }
    }

    /**
     * On failure the view gets the throwable's message as a toast and then showLocalPost(false,
     * null), so it can clear any post it shows.
     */
    private void showPostError(Throwable e) {
        if (getView() != null) {
            getView().showToast(e.getMessage());
            getView().showLocalPost(false, null);
        }
    }

    @Override
    public void loadLocalPost(int id) {
        disposables.add(
                dataRepository.loadLocalPost(id)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.mainThread())
                        .subscribe(this::showPost, this::showPostError)
        );
    }

    /**
     * Calls onClearState with null.
     */
    @Override
    protected void attachState(ViewContract.ViewState state) {
        onClearState(null);
    }

    protected void onClearState(LocalPostState state) {

    }
}
