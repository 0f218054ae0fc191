/*
 * Drives a group list view: it loads groups of a given type and stars, moves or removes single
 * groups through the repository. Each action subscribes on the io scheduler, observes on the main
 * thread and adds its subscription to one CompositeDisposable, which onDestroy disposes. Every
 * callback checks getView() first and drops the result when no view is attached. Success callbacks
 * forward data; failure callbacks turn the error into a toast and a negative result.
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

import java.util.List;

public class GroupListPresenterImpl extends BasePresenter
        implements GroupListPresenter {

    private CompositeDisposable disposables = new CompositeDisposable();
    private SchedulerProvider schedulerProvider;
    private DataRepositoryImpl dataRepository;

    public GroupListPresenterImpl(SchedulerProvider schedulerProvider,
                                  DataRepositoryImpl dataRepository) {
        this.schedulerProvider = schedulerProvider;
        this.dataRepository = dataRepository;
    }

    @Override
    protected void applyState(ViewContract.ViewState viewState) {
        // A state of any other type throws ClassCastException.
        this.setArgs((GroupListArgs) viewState);
    }

    protected void setArgs(GroupListArgs args) {
        // The content of args is ignored; any applied state resets the view to its empty state.
        if (getView() != null) {
            ((GroupListView) getView()).showEmptyState();
        }
    }

    private void onGroupsLoaded(List<GroupBean> groupBeans) {
        if (getView() != null) {
            ((GroupListView) getView()).showGroups(groupBeans);
        }
    }

    /**
     * Prints the stack trace and toasts the throwable's raw message, which may be null, instead of
     * an ErrorHandler description.
     */
    private void onGroupsLoadError(Throwable error) {
        error.printStackTrace();
        if (getView() != null) {
            ((GroupListView) getView()).showToast(error.getMessage());
        }
    }

    @Override
    public void loadGroups(int groupType) {
        // Runs whether or not a view is attached and never shows a loading indicator. Earlier
        // loads are not cancelled, so each overlapping call delivers its own list to showGroups.
        disposables.add(dataRepository.getGroups(groupType)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(this::onGroupsLoaded, this::onGroupsLoadError)
        );
    }

    private void onStarGroupSuccess(GroupBean group) {
        if (getView() != null) {
            ((GroupListView) getView()).setLoadingVisible(false);
            ((GroupListView) getView()).showStarredGroup(group);
        }
    }

    /**
     * Passing a null starred group is how failure reaches the view.
     */
    private void onStarGroupError(Throwable error) {
        ResponseBean responseBean = ErrorHandler.toResponseBean(error);
        if (getView() != null) {
            ((GroupListView) getView()).setLoadingVisible(false);
            ((GroupListView) getView()).showToast(responseBean.getDescription());
            ((GroupListView) getView()).showStarredGroup(null);
        }
    }

    @Override
    public void starGroup(GroupBean groupBean) {
        if (getView() != null) {
            // Subscribes only when a view is attached. Loading is never switched on here, although
            // both callbacks switch it off.
            disposables.add(dataRepository.starGroup(groupBean.getId())
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .subscribe(this::onStarGroupSuccess, this::onStarGroupError)
            );
        }
    }

    /**
     * The row at position is removed from the view even when the response is invalid; validity is
     * reported separately through showRemoveGroupResult.
     */
    private void onRemoveGroupSuccess(int position, GroupBean groupBean,
                                      ResponseBean responseBean) {
        if (getView() != null) {
            ((GroupListView) getView()).setLoadingVisible(false);
            ((GroupListView) getView()).showRemovedGroup(position, groupBean);
            ((GroupListView) getView()).showRemoveGroupResult(responseBean.isValid());
        }
    }

    private void onRemoveGroupError(Throwable error) {
        ResponseBean responseBean = ErrorHandler.toResponseBean(error);
        if (getView() != null) {
            ((GroupListView) getView()).setLoadingVisible(false);
            ((GroupListView) getView()).showToast(responseBean.getDescription());
            ((GroupListView) getView()).showRemoveGroupResult(false);
        }
    }

    @Override
    public void removeGroup(int position, GroupBean groupBean) {
        if (getView() != null) {
            ((GroupListView) getView()).setLoadingVisible(true);
        }
        if (getView() != null) {
            // The lambda captures position and groupBean so the success callback knows which row
            // to drop; only the id is sent to the repository.
            disposables.add(dataRepository.removeGroup(groupBean.getId())
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .subscribe((response) -> onRemoveGroupSuccess(position, groupBean, response),
                            this::onRemoveGroupError)
            );
        }
    }

    /**
     * Move success depends only on the response's isValid flag.
     */
    private void onMoveGroupSuccess(ResponseBean responseBean) {
        if (getView() != null) {
            ((GroupListView) getView()).setLoadingVisible(false);
            ((GroupListView) getView()).showMoveGroupResult(responseBean.isValid());
        }
    }

    private void onMoveGroupError(Throwable error) {
        ResponseBean responseBean = ErrorHandler.toResponseBean(error);
        if (getView() != null) {
            ((GroupListView) getView()).setLoadingVisible(false);
            ((GroupListView) getView()).showToast(responseBean.getDescription());
            ((GroupListView) getView()).showMoveGroupResult(false);
        }
    }

    @Override
    public void moveGroup(GroupBean groupBean, Integer index) {
        if (getView() != null) {
            // Sends the whole bean and the target index; nothing here shows loading first.
            disposables.add(dataRepository.moveGroup(groupBean, index)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .subscribe(this::onMoveGroupSuccess, this::onMoveGroupError)
            );
        }
    }

    @Override
    public void onDestroy() {
        // Because the container is disposed rather than cleared, any subscription a later action
        // adds is disposed as soon as it is added.
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
