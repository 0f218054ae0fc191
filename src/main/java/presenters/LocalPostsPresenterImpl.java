/*
 * Loads one post through the repository on the io scheduler and delivers the outcome on the main
 * scheduler to the attached view. Success calls onPostResult(true, post). Failure shows the error
 * message as a toast, then calls onPostResult(false, null). Each handler checks getView, so
 * results that arrive with no view attached are dropped.
 */
package presenters;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.model.bean.Post;

public class LocalPostsPresenterImpl extends BasePresenter<LocalPostsView, LocalPostsViewBinder> implements LocalPostsPresenter {

    private SchedulerProvider schedulers;
    private DataRepositoryImpl repository;
    private CompositeDisposable disposables = new CompositeDisposable();

    public LocalPostsPresenterImpl(SchedulerProvider schedulers, DataRepositoryImpl repository) {
        this.schedulers = schedulers;
        this.repository = repository;
    }

    private void onLoadSuccess(Post post) {
        if (getView() != null) {
            getView().onPostResult(true, post);
        }
    }

    private void onLoadError(Throwable e) {
        if (getView() != null) {
            getView().showToast(e.getMessage());
            getView().onPostResult(false, null);
        }
    }

    @Override
    public void loadLocalPost(int id) {
        // Each call adds its own subscription, and repeated calls for one id each report back
        // separately.
        disposables.add(repository.loadLocalPost(id).subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread()).subscribe(this::onLoadSuccess, this::onLoadError));
    }

    @Override
    protected void setViewBinder(LocalPostsViewBinder viewStateBinder) {

    }
}
