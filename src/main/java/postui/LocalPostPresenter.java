/*
 * Presenter that fetches one post by id from DataRepositoryImpl and reports the outcome to its
 * LocalPostView. The load is subscribed on the io scheduler and observed on the main-thread
 * scheduler, so the view callbacks run on the main-thread scheduler. On success the view gets true
 * with the post; on any error it gets false with a null post.
 */
package postui;

import app.base.BasePresenter;
import core.ViewContract;
import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.model.bean.Post;
import app.scheduler4.SchedulerProvider;

public class LocalPostPresenter extends BasePresenter<LocalPostView, LocalPostViewState>
        implements LocalPostContract {
    private SchedulerProvider schedulerProvider;
    private DataRepositoryImpl dataRepository;
    private CompositeDisposable disposables = new CompositeDisposable();

    public LocalPostPresenter(SchedulerProvider schedulerProvider,
                              DataRepositoryImpl dataRepository) {
        this.schedulerProvider = schedulerProvider;
        this.dataRepository = dataRepository;
    }

    @Override
    public void loadLocalPost(int postId) {
        // Each subscription is added to disposables so it can be disposed together with the
        // others.
        disposables.add(
                dataRepository.loadLocalPost(postId)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .subscribe(
                                this::onLocalPostLoaded,
                                this::onLocalPostError
                        )
        );
    }

    private void onLocalPostLoaded(Post post)
    {
        getView().showLocalPost(true, post);
    }

    private void onLocalPostError(Throwable t) {
        getView().showLocalPost(false, null);
    }

    @Override
    protected void restoreViewState(ViewContract.ViewState viewState) {
        // No saved state is restored; the value passed on is null and setViewState ignores it.
        setViewState(null);
    }

    protected void setViewState(LocalPostViewState viewState) {
    }
}
