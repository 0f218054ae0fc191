/*
 * Reloads the user's subscription data in the background. It calls refreshRemoteData on a
 * SubscriptionManager2 obtained for the worker's context, then returns success.
 */
package io.zenbedor.app.utils.localscheduler.workscheduler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.billing2.SubscriptionManager2;

public class LoadSubsWorker extends BaseWorker {

    private final SubscriptionManager2 subscriptionLoader;

    public LoadSubsWorker(Context context, WorkerParameters params) {
        super(context, params);

        // Looked up once in the constructor, so doWork reuses the same instance.
        subscriptionLoader = SubscriptionManager2.fromContext(context);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        log(LoadSubsWorker.class.getSimpleName(),
                "doWork(" + getSourceTag() + ")");

        reportProgress("Reloading user subscription...");

        // Success is returned only after this call returns normally.
        subscriptionLoader.refreshRemoteData();

        return ListenableWorker.Result.success();
    }
}
