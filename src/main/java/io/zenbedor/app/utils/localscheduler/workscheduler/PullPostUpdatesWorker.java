/*
 * Sends locally stored pending post updates through the repository and reports the outcome to
 * WorkManager through a SettableFuture. startWork reads the pending list synchronously. Only when
 * that list is non-empty does it start an RxJava chain that runs on the io scheduler and delivers
 * on the main thread; the returned future is then set by whichever callback fires first.
 */
package io.zenbedor.app.utils.localscheduler.workscheduler;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import javax.inject.Inject;

import app.scheduler4.SchedulerProvider;
import app.scheduler3.SchedulerHelper;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.PostUpdate;

import java.util.List;

/**
 * Pushes locally pending post updates and completes the future when the update stream emits,
 * fails or completes without posts (a guest's updates are not sent).
 */
public class PullPostUpdatesWorker extends BaseListenableWorker {

    @Inject
    SchedulerHelper alarmScheduler;

    @Inject
    DataRepository dataRepository;

    @Inject
    SchedulerProvider schedulers;

    /**
     * Injection runs in the constructor, so dataRepository and schedulers are set before
     * WorkManager calls startWork.
     */
    public PullPostUpdatesWorker(Context context, WorkerParameters params) {
        super(context, params);
        ((MyApplication) getApplicationContext()).getAppComponent().inject(this);
    }

    /**
     * The emitted posts are ignored; any emission counts as success.
     */
    private static void completeWithSuccess(SettableFuture<ListenableWorker.Result> result, List posts) {
        result.set(ListenableWorker.Result.success());
    }

    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        log(PullPostUpdatesWorker.class.getSimpleName(),
                "doWork(" + getSourceTag() + ")");

        reportProgress("Pulling up post updates...");

        // WorkManager treats the work as running until this future is set, so every path below has
        // to set it.
        SettableFuture<ListenableWorker.Result> result = SettableFuture.create();

        // Read on the thread that calls startWork, before any Rx scheduler is involved.
        List<PostUpdate> pendingPosts = dataRepository.getPendingPostUpdates();
        if (!pendingPosts.isEmpty()) {
            // onNext and onComplete both set success. If onNext has already set it, the later set
            // call on the SettableFuture returns false and changes nothing. onError stores the
            // exception, which makes the work fail.
            dataRepository
                    .updatePosts(pendingPosts)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.mainThread())
                    .subscribe((posts) -> completeWithSuccess(result, posts),
                            result::setException,
                            () -> result.set(ListenableWorker.Result.success()));
        } else {
            // Nothing to push, finish right away.
            result.set(ListenableWorker.Result.success());
        }

        return result;
    }
}
