/*
 * Refreshes in-app purchase data in the background. It calls syncProducts on an InAppManager
 * obtained for the worker's context, then reports success.
 */
package io.zenbedor.app.utils.localscheduler.workscheduler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.billing2.InAppManager;

public class LoadInAppWorker extends BaseWorker {

    private final InAppManager inAppLoader;

    public LoadInAppWorker(Context context, WorkerParameters params) {
        super(context, params);

        // Obtained once per worker instance in the constructor, before doWork runs.
        inAppLoader = InAppManager.ofContext(context);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        log(LoadInAppWorker.class.getSimpleName(),
                "doWork(" + getSourceTag() + ")");

        reportProgress("Reloading user in-app purchases...");

        // If syncProducts throws, the exception leaves doWork and success is not returned.
        inAppLoader
                .syncProducts();

        return ListenableWorker.Result.success();
    }
}
