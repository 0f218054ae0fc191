/*
 * Does no work of its own: doWork logs its call with the source tag, makes a progress call that
 * the base class ignores by default, and returns success.
 */
package io.zenbedor.app.utils.localscheduler.workscheduler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public class DummyWorker extends BaseWorker {

    public DummyWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        log(DummyWorker.class.getSimpleName(),
                "doWork(" + getSourceTag() + ")");

        reportProgress("Executing dummy worker...");

        return ListenableWorker.Result.success();
    }
}
