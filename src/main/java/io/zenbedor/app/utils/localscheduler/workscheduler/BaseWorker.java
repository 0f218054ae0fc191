/*
 * Common base for the synchronous workers, mirroring BaseListenableWorker. It derives a source tag
 * from the work's tags and routes log messages according to flags that subclasses override.
 * SubChangedWorker turns on remote logging this way, while the others keep the local Logger.
 */
package io.zenbedor.app.utils.localscheduler.workscheduler;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import logging.RemoteLogger;
import app.scheduler3.AppLog;
import app.util2.Logger;

public abstract class BaseWorker extends Worker {

    private final Context context;

    public BaseWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    /**
     * Picks the first tag, in iteration order, that lacks the package name, returning "" when none
     * qualifies. With tags {"com.app.W", "daily"} and package "com.app", the result is "daily".
     */
    public String getSourceTag() {
        String sourceTag = "";

        for (String tag : getTags()) {
            if (!tag.contains(getApplicationContext().getPackageName())) {
                sourceTag = tag;
                break;
            }
        }

        return sourceTag;
    }

    /**
     * Disabled logging drops the message; otherwise exactly one logger receives it.
     */
    protected void log(String classId, String message) {
        if (!isLoggingEnabled()) {
            return;
        }
        if (isRemoteLoggingEnabled()) {
            RemoteLogger.log(AppLog.withTag(classId), message);
        } else {
            Logger.log(AppLog.withTag(classId), message);
        }
    }

    protected boolean isLoggingEnabled() {
        return true;
    }

    protected boolean isRemoteLoggingEnabled() {
        return false;
    }

    protected void reportProgress(String message) {
        if (!shouldReportProgress()) {
            return;
        }
    }

    protected boolean shouldReportProgress() {
        return false;
    }
}
