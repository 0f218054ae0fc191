/*
 * Presenter for scheduling posts. loadLabels fetches label types from PostLabelsRepository and
 * maps them for the view. schedulePost sends a Post through DataRepositoryImpl and turns the
 * PostResponse into a no-connection error, a toast or a success result. Both requests run on the
 * io scheduler, report on the main thread and share one CompositeDisposable that onDestroy
 * disposes.
 */
package app.post.scheduler;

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
import labels.LabelInfoMapper;

import java.util.ArrayList;
import java.util.List;

public class PostSchedulerPresenter extends BasePresenter<PostSchedulerView, SchedulerState> implements PostSchedulerContract {

    private DataRepositoryImpl dataRepository;
    private SchedulerProvider schedulers;
    /**
     * Shared by loadLabels and schedulePost. After onDestroy disposes it, RxJava's
     * CompositeDisposable disposes any subscription added later straight away.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private PostLabelsRepository postLabelsRepository;
    private LocalDataSource localDataSource;
    private AppPreferencesHelper preferences;

    public PostSchedulerPresenter(SchedulerProvider schedulers, DataRepositoryImpl dataRepository, PostLabelsRepository postLabelsRepository, LocalDataSource localDataSource, AppPreferencesHelper preferences) {
        this.schedulers = schedulers;
        this.dataRepository = dataRepository;
        this.postLabelsRepository = postLabelsRepository;
        this.localDataSource = localDataSource;
        this.preferences = preferences;
    }

    private void showLabels(List labels) {
        if (getView() != null) {
            getView().showLabels(LabelInfoMapper.toLabelInfoList(labels));
        }
    }

    /**
     * A failed label load still gives the view an empty list and hides the loading indicator, so
     * the screen leaves its busy state. The error itself is not shown.
     */
    private void showLabelsError(Throwable e) {
        if (getView() != null) {
            getView().showLabels(new ArrayList<>());
            getView().setLoadingVisible(false);
        }
    }

    private void onPostScheduled(Post post, PostResponse response) {
        if (getView() != null) {
            getView().setLoadingVisible(false);
            // Checked in order: an empty response means no connection; a message of "invalid"
            // shows the server description as a toast; anything else counts as success.
            if (response.isEmpty()) {
                getView().showNoConnectionError();
            } else if (response.getMessage().equals("invalid")) {
                getView().showToast(response.getDescription());
            } else {
                AnalyticsLogger.logScheduledWithStatus(post.getTypeId(), post.isWithWhatsappStatus());
                // The server id is copied into the post before showScheduleResult, so the view
                // receives the scheduled post with its id.
                post.setId(response.getId());
                getView().showScheduleResult(true, response.getDescription(), post);
            }
        }

    }

    private void onScheduleError(Throwable e) {
        // Converted before the view check. handleError below runs even when no view is attached.
        ResponseBean response = ErrorHandler.toResponseBean(e);
        if (getView() != null) {
            getView().setLoadingVisible(false);
            getView().showToast(response.getDescription());
        }
        ErrorHandler.handleError(e, this);
    }

    @Override
    public void loadLabels() {
        disposables.add(
                postLabelsRepository.getLabelTypes()
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.mainThread())
                        .subscribe(this::showLabels, this::showLabelsError)
        );
    }

    /**
     * Calls onClearState with null, so overrides must accept a
     * null state.
     */
    @Override
    protected void attachState(ViewContract.ViewState state) {
        onClearState(null);
    }

    protected void onClearState(SchedulerState state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void schedulePost(Post post) {
        if (getView() != null) {
            // Loading is shown before subscribing, and both onPostScheduled and onScheduleError
            // hide it again.
            getView().setLoadingVisible(true);
        }
        // The lambda holds on to post so the success path updates that same object.
        disposables.add(dataRepository.schedulePost(post)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(response -> onPostScheduled(post, response),
                        this::onScheduleError));

    }
}
