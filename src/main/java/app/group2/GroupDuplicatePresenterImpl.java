/*
 * Duplicates a group through the repository and reports the outcome to an attached view.
 * duplicateGroup shows a loading indicator, runs the repository call on the io scheduler and
 * delivers the result on the main thread to one of two callbacks; each callback hides the
 * indicator and calls showDuplicateResult. Every subscription goes into one CompositeDisposable
 * that onDestroy disposes, which cancels any request still in flight.
 */
package app.group2;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;
import core.ViewContract;
import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.response.ResponseBean;

public class GroupDuplicatePresenterImpl extends BasePresenter
        implements GroupDuplicatePresenter {

    private CompositeDisposable disposables = new CompositeDisposable();
    private SchedulerProvider schedulerProvider;
    private DataRepositoryImpl dataRepository;

    public GroupDuplicatePresenterImpl(SchedulerProvider schedulerProvider,
                                       DataRepositoryImpl dataRepository) {
        this.schedulerProvider = schedulerProvider;
        this.dataRepository = dataRepository;
    }

    @Override
    protected void applyState(ViewContract.ViewState viewState) {
        // Any applied state that is not a GroupCopyArgs throws ClassCastException here.
        this.setArgs((GroupCopyArgs) viewState);
    }

    protected void setArgs(GroupCopyArgs args) {

    }

    /**
     * Success is reported only when the emitted group is non-null; if no view is attached, the
     * result is dropped.
     */
    private void onDuplicateGroupSuccess(GroupBean groupBean) {
        if (getView() != null) {
            ((GroupDuplicateView) getView()).setLoadingVisible(false);
            ((GroupDuplicateView) getView()).showDuplicateResult(groupBean != null);
        }
    }

    private void onDuplicateGroupError(Throwable error) {
        ResponseBean response = ErrorHandler.toResponseBean(error);
        if (getView() != null) {
            ((GroupDuplicateView) getView()).setLoadingVisible(false);
            ((GroupDuplicateView) getView()).showToast(response.getDescription());
            ((GroupDuplicateView) getView()).showDuplicateResult(false);
        }
    }

    @Override
    public void duplicateGroup(GroupBean groupBean) {
        if (getView() != null) {
            ((GroupDuplicateView) getView()).setLoadingVisible(true);
        }
        // A null groupBean fails here on getId() before any request starts, and the loading
        // indicator stays shown.
        disposables.add(dataRepository.duplicateGroup(groupBean.getId(), groupBean.getGroupName())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(this::onDuplicateGroupSuccess, this::onDuplicateGroupError)
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
