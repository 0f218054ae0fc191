/*
 * Runs three repository operations off the main thread: fetching label types, scheduling one post
 * and scheduling a batch. Each outcome reaches the attached SchedulePostsView on the main
 * scheduler. Both scheduling calls show the loading indicator first, and their result and error
 * paths hide it again. Every handler checks getView, so results with no view attached are dropped.
 * All subscriptions share one CompositeDisposable, which onDestroy disposes.
 */
package presenters;

import app.analytics.AnalyticsLogger;
import app.base.BasePresenter;
import labels.LabelInfoMapper;
import app.scheduler4.SchedulerProvider;
import app.util2.ErrorHandler;

import io.reactivex.disposables.CompositeDisposable;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsRepository;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.response.PostResponse;
import io.zenbedor.app.model.response.PostsResponse;
import io.zenbedor.app.model.response.ResponseBean;

import java.util.ArrayList;
import java.util.List;

public class SchedulePostsPresenterImpl extends BasePresenter<SchedulePostsView, SchedulePostsViewBinder> implements SchedulePostsPresenter {

    private SchedulerProvider schedulers;
    private DataRepositoryImpl repository;
    private PostLabelsRepository labelsRepository;
    private CompositeDisposable disposables = new CompositeDisposable();

    public SchedulePostsPresenterImpl(SchedulerProvider schedulers, DataRepositoryImpl repository, PostLabelsRepository labelsRepository) {
        this.schedulers = schedulers;
        this.repository = repository;
        this.labelsRepository = labelsRepository;
    }

    @Override
    protected void setViewBinder(SchedulePostsViewBinder viewStateBinder) {

    }

    /**
     * The raw label list is mapped by LabelInfoMapper before the view sees it.
     */
    private void onLabelTypesSuccess(List labels) {
        if (getView() != null) {
            getView().onLabelTypesLoaded(LabelInfoMapper.toLabelInfoList(labels));
        }
    }

    /**
     * Failure reports an empty label list rather than an error message, and still hides the
     * loading indicator.
     */
    private void onLabelTypesError(Throwable e) {
        if (getView() != null) {
            getView().onLabelTypesLoaded(new ArrayList<>());
            getView().setLoadingVisible(false);
        }
    }

    @Override
    public void loadLabelTypes() {
        disposables.add(labelsRepository.getLabelTypes().subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread()).subscribe(this::onLabelTypesSuccess, this::onLabelTypesError));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // Once disposed, a CompositeDisposable disposes anything added later at once, so calls
            // made after onDestroy never deliver results.
            disposables.dispose();
        }
    }

    private void onSchedulePostSuccess(Post post, PostResponse response) {
        if (getView() != null) {
            getView().setLoadingVisible(false);

            // Empty is checked first, so an empty response counts as a connection failure even if
            // it would also be invalid; only the remaining case counts as success.
            if (response.isEmpty()) {
                getView().showNoConnectionError();
            } else if (response.isInvalid()) {
                getView().showToast(response.getDescription());
            } else {
                AnalyticsLogger.logScheduledWithStatus(post.getTypeId(), post.isWithWhatsappStatus());

                // The response's id is written into the very post object the caller passed to
                // schedulePost before it is handed back.
                post.setId(response.getId());
                getView().onSchedulePostResult(true, response.getDescription(), post);
            }
        }
    }

    private void onSchedulePostError(Throwable e) {
        // The throwable is converted for its description before the view check, and handleError
        // receives the presenter even when no view is attached.
        ResponseBean errorResponse = ErrorHandler.toResponseBean(e);
        if (getView() != null) {
            getView().setLoadingVisible(false);
            getView().showToast(errorResponse.getDescription());
        }

        ErrorHandler.handleError(e, this);
    }

    private void onScheduleMultipleSuccess(PostsResponse response) {
        if (getView() != null) {
            getView().setLoadingVisible(false);

            if (response.isEmpty()) {
                getView().showNoConnectionError();
            } else if (response.isInvalid()) {
                getView().showToast(response.getDescription());
            } else {
                // Analytics and the view use the posts from the response, not the list that was
                // sent.
                List<Post> posts = response.getPosts();
                for (Post post : posts) {
                    AnalyticsLogger.logScheduledWithStatus(post.getTypeId(), post.isWithWhatsappStatus());
                }

                getView().onScheduleMultipleResult(true, response.getDescription(), posts);
            }
        }
    }

    private void onScheduleMultipleError(Throwable e) {
        ResponseBean errorResponse = ErrorHandler.toResponseBean(e);
        if (getView() != null) {
            getView().setLoadingVisible(false);
            getView().showToast(errorResponse.getDescription());
        }

        ErrorHandler.handleError(e, this);
    }

    @Override
    public void schedulePost(final Post post) {
        if (getView() != null) {
            getView().setLoadingVisible(true);
        }
        // The lambda keeps the original post so the success handler can stamp the new id on it.
        disposables.add(repository.schedulePost(post)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(response -> this.onSchedulePostSuccess(post, response), e -> this.onSchedulePostError(e)));
    }

    @Override
    public void scheduleMultiplePosts(List<Post> posts) {
        if (getView() != null) {
            getView().setLoadingVisible(true);
        }
        // The whole batch goes out as one repository call, and it gets one response.
        disposables.add(repository.scheduleMultiplePost(posts, null)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
                .subscribe(this::onScheduleMultipleSuccess, this::onScheduleMultipleError));
    }
}
