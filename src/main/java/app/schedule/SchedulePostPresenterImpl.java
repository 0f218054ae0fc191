/*
 * Backs a post-scheduling screen with two flows. The first fetches label types and maps them
 * through LabelInfoMapper before display; the second submits a post to the data repository. Both
 * run on the io scheduler and report on the main thread, and their subscriptions are collected in
 * one CompositeDisposable that onDestroy disposes. A submission shows loading first; every
 * schedule outcome hides it, and a successful emission branches on the response: no connection, an
 * invalid message, or success.
 */
package app.schedule;

import app.base.BasePresenter;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;
import core.ViewContract;
import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsRepository;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.response.PostResponse;
import io.zenbedor.app.model.response.ResponseBean;
import labels.LabelInfoMapper;
import app.analytics.AnalyticsLogger;

import java.util.ArrayList;
import java.util.List;

public class SchedulePostPresenterImpl extends BasePresenter
        implements SchedulePostPresenter {

    private CompositeDisposable disposables = new CompositeDisposable();
    private SchedulerProvider schedulerProvider;
    private DataRepositoryImpl dataRepository;
    private PostLabelsRepository postLabelsRepository;
    private LocalDataSource localDataSource;
    private AppPreferencesHelper preferencesHelper;

    public SchedulePostPresenterImpl(SchedulerProvider schedulerProvider,
                                     DataRepositoryImpl dataRepository,
                                     PostLabelsRepository postLabelsRepository,
                                     LocalDataSource localDataSource,
                                     AppPreferencesHelper preferencesHelper) {
        this.schedulerProvider = schedulerProvider;
        this.dataRepository = dataRepository;
        this.postLabelsRepository = postLabelsRepository;
        this.localDataSource = localDataSource;
        this.preferencesHelper = preferencesHelper;
    }

    @Override
    protected void applyState(ViewContract.ViewState viewState) {
        this.setArgs((SchedulePostArgs) viewState);
    }

    protected void setArgs(SchedulePostArgs args) {

    }

    /**
     * The list arrives untyped and LabelInfoMapper converts it before display; loading is left
     * unchanged here.
     */
    private void onLabelTypesLoaded(List labelTypes) {
        if (getView() != null) {
            ((SchedulePostView) getView()).showLabelTypes(LabelInfoMapper.toLabelInfoList(labelTypes));
        }
    }

    /**
     * The error is dropped: the view gets an empty list and loading is hidden.
     */
    private void onLabelTypesError(Throwable error) {
        if (getView() != null) {
            ((SchedulePostView) getView()).showLabelTypes(new ArrayList<>());
            ((SchedulePostView) getView()).setLoadingVisible(false);
        }
    }

    @Override
    public void loadLabelTypes() {
        disposables.add(postLabelsRepository.getLabelTypes()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(this::onLabelTypesLoaded, this::onLabelTypesError)
        );
    }

    private void onSchedulePostSuccess(Post post, PostResponse response) {
        if (getView() != null) {
            ((SchedulePostView) getView()).setLoadingVisible(false);
            // The checks run in this order, so an empty response never reaches the message
            // comparison; only a message equal to "invalid" triggers the toast branch.
            if (response.isEmpty()) {
                ((SchedulePostView) getView()).showNoConnectionError();
            } else if (response.getMessage().equals("invalid")) {
                ((SchedulePostView) getView()).showToast(response.getDescription());
            } else {
                // Analytics are logged only on success, with the post's type id and its status
                // flag.
                AnalyticsLogger.logScheduledWithStatus(post.getTypeId(),
                        post.isWithWhatsappStatus());
                // Mutates the caller's Post in place: if the response id is 42, the same object
                // carries id 42 when it is passed to showSchedulePostResult.
                post.setId(response.getId());
                ((SchedulePostView) getView()).showSchedulePostResult(true, response.getDescription(), post);
            }
        }
    }

    private void onSchedulePostError(Throwable error) {
        ResponseBean responseBean = ErrorHandler.toResponseBean(error);
        if (getView() != null) {
            ((SchedulePostView) getView()).setLoadingVisible(false);
            ((SchedulePostView) getView()).showToast(responseBean.getDescription());
        }
        // Runs after the toast, and runs even when no view is attached.
        ErrorHandler.handleError(error, this);
    }

    @Override
    public void schedulePost(Post post) {
        if (getView() != null) {
            ((SchedulePostView) getView()).setLoadingVisible(true);
        }
        // The lambda captures post so the success path can update and return that same instance.
        disposables.add(dataRepository.schedulePost(post)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe((response) -> onSchedulePostSuccess(post, response), this::onSchedulePostError)
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // Because the container is disposed rather than cleared, any subscription added later
            // is disposed at once.
            disposables.dispose();
        }
    }
}
