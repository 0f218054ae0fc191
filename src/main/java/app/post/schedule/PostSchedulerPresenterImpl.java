/*
 * Backs the post scheduling screen with two independent flows. Label types come from the labels
 * repository and pass through LabelInfoMapper before display. A scheduled post goes to the post
 * repository, and its response is checked before the view is told of success. Both flows run on
 * the io scheduler and deliver on the main-thread scheduler, and every view call is skipped when
 * no view is attached. Subscriptions share one CompositeDisposable that onDestroy disposes.
 */
package app.post.schedule;

import app.analytics.AnalyticsLogger;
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

import java.util.ArrayList;
import java.util.List;

import labels.LabelInfoMapper;

public class PostSchedulerPresenterImpl extends BasePresenter implements PostSchedulerPresenter {

    private LocalDataSource localDataSource;
    private PostLabelsRepository labelsRepository;
    private DataRepositoryImpl postRepository;
    private SchedulerProvider schedulers;
    private AppPreferencesHelper preferences;
    private CompositeDisposable disposables = new CompositeDisposable();

    public PostSchedulerPresenterImpl(SchedulerProvider schedulers, DataRepositoryImpl postRepository,
                                      PostLabelsRepository labelRepository, LocalDataSource localSource, AppPreferencesHelper preferencesHelper) {
        this.schedulers = schedulers;
        this.postRepository = postRepository;
        this.labelsRepository = labelRepository;
        this.localDataSource = localSource;
        this.preferences = preferencesHelper;
    }

    private void onLabelTypesLoaded(List labelTypes) {
        if (getView() != null) {
            ((PostSchedulerView) getView()).showLabelTypes(LabelInfoMapper.toLabelInfoList(labelTypes));
        }
    }

    /**
     * Falls back to an empty list so the label picker still renders; the cause is not shown to the
     * user.
     */
    private void onLabelTypesError(Throwable e) {
        if (getView() != null) {
            ((PostSchedulerView) getView()).showLabelTypes(new ArrayList<>());
            ((PostSchedulerView) getView()).setLoadingVisible(false);
        }
    }

    /**
     * Checks run in order: an empty response means no connection, and a message of "invalid" shows
     * its description. Any other message counts as success. It logs the type id and
     * WhatsApp-status flag, then copies the server id into the same Post the caller passed in
     * before reporting it. The logging and the id update happen only while a view is attached.
     */
    private void onPostScheduled(Post post, PostResponse response) {
        if (getView() != null) {
            ((PostSchedulerView) getView()).setLoadingVisible(false);

            if (response.isEmpty()) {
                ((PostSchedulerView) getView()).showNoConnectionError();
                return;
            }

            if (response.getMessage().equals("invalid")) {
                ((PostSchedulerView) getView()).showToast(response.getDescription());
                return;
            }

            AnalyticsLogger.logScheduledWithStatus(post.getTypeId(), post.isWithWhatsappStatus());
            post.setId(response.getId());

            ((PostSchedulerView) getView()).onScheduled(true, response.getDescription(), post);
        }
    }

    /**
     * The error path never calls onScheduled, so the view sees only the toast. ErrorHandler still
     * runs when no view is attached.
     */
    private void onScheduleError(Throwable e) {
        ResponseBean errorBean = ErrorHandler.toResponseBean(e);
        if (getView() != null) {
            ((PostSchedulerView) getView()).setLoadingVisible(false);
            ((PostSchedulerView) getView()).showToast(errorBean.getDescription());
        }

        ErrorHandler.handleError(e, this);
    }

    /**
     * Unlike schedulePost, this request shows no loading indicator.
     */
    @Override
    public void loadLabelTypes() {
        disposables.add(labelsRepository.getLabelTypes()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(types -> onLabelTypesLoaded(types),
                        error -> onLabelTypesError(error)));
    }


    @Override
    protected void restoreState(ViewContract.ViewState viewState) {
        // A null callback is passed and viewState is not read.
        ScheduleCallback callback = null;

        notifyAttached(callback);
    }

    protected void notifyAttached(ScheduleCallback listener) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if  (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * The caller's post is captured in the lambda, so onPostScheduled sets the returned id on that
     * same instance.
     */
    @Override
    public void schedulePost(Post post) {
        if (getView() != null) {
            ((PostSchedulerView) getView()).setLoadingVisible(true);
        }

        disposables.add(postRepository.schedulePost(post)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(scheduledPost -> onPostScheduled(post, scheduledPost), error -> onScheduleError(error)));
    }
}
