/*
 * Resyncs the signed-in user's pending posts after a subscription change. doWork fetches them from
 * the server with a blocking Retrofit call. It then cancels schedules when disabled, replaces
 * local posts, restores schedules and posts a RefreshPostsEvent. Guests and a missing user ID end
 * in failure, and any exception ends in retry. Every other path ends in success, including an
 * unsuccessful response.
 */
package io.zenbedor.app.utils.localscheduler.workscheduler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import javax.inject.Inject;

import app.schedule.alarm.ScheduleUtils;
import bus.AppEventBus;
import events.RefreshPostsEvent;
import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiPagination;
import io.zenbedor.app.model.bean.Post;

import retrofit2.Response;

public class SubChangedWorker extends BaseWorker {

    @Inject
    DataRepository dataRepository;

    @Inject
    SchedulerProvider schedulers;

    public SubChangedWorker(Context context, WorkerParameters params) {
        super(context, params);
        ((MyApplication) getApplicationContext()).getAppComponent().inject(this);
    }

    /**
     * Status values handed to resetPosts together with the fetched posts.
     */
    private String[] getPendingStatuses() {
        return new String[] {
                "pending",
                "pending_payment"
        };
    }

    /**
     * Routes this worker's log calls, including the one at the start of doWork, to RemoteLogger.
     */
    @Override
    protected boolean isRemoteLoggingEnabled() {
        return true;
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        log(SubChangedWorker.class.getSimpleName(),
                "doWork(" + getSourceTag() + ")");

        reportProgress("Handle user subscription changed...");

        // failure tells WorkManager not to retry, so guest users get no resync.
        if (MyApplication.isGuestUser()) {
            return ListenableWorker.Result.failure();
        }

        Integer userId = MyApplication.getCurrentUserId();

        if (userId == null) {
            return ListenableWorker.Result.failure();
        }

        // execute() blocks this worker thread until the response arrives; network and parsing
        // errors land in the catch below.
        try {
            // Fetch the user's pending posts from the server.
            Response<ApiPagination<Post>> response = Api.getApiService()
                    .getPosts(userId.toString(),
                            "pending",
                            0,
                            Integer.MAX_VALUE)
                    .execute();

            ApiPagination<Post> postsModel;

            // A response outside the 2xx range, or a null body, skips every step below and still
            // returns success, so WorkManager does not run it again.
            if (response.isSuccessful() && (postsModel = response.body()) != null) {
                ScheduleUtils.cancelSchedulesIfDisabled(getApplicationContext(), dataRepository);

                // Runs after the cancel step and before restoreSchedules, so schedules are
                // restored from the updated posts.
                dataRepository.resetPosts(postsModel.getContent(), getPendingStatuses());

                ScheduleUtils.restoreSchedules(getApplicationContext(), dataRepository);

                // Sent only after local posts and schedules have been updated.
                AppEventBus.getInstance().post(new RefreshPostsEvent());
            }

        } catch (Exception e) {
            // Any exception is printed and the work is retried later.
            e.printStackTrace();
            return ListenableWorker.Result.retry();
        }

        return ListenableWorker.Result.success();
    }
}
