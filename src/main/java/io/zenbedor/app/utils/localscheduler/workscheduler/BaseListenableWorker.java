/*
 * Common base for the asynchronous workers. It offers a source tag taken from the work's tags and
 * a log method whose routing subclasses steer by overriding isLoggingEnabled and
 * isRemoteLoggingEnabled. ScheduleProcessorWorker switches to remote logging this way.
 */
package io.zenbedor.app.utils.localscheduler.workscheduler;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import logging.RemoteLogger;
import app.scheduler3.AppLog;
import app.util2.Logger;

public abstract class BaseListenableWorker extends ListenableWorker {

    private final Context context;

    public BaseListenableWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    /**
     * Returns the first tag, in the set's iteration order, that does not contain the app's package
     * name, or an empty string when every tag does or there are none. With tags {"com.app.W",
     * "sync"} and package "com.app", it returns "sync".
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
     * Nothing is logged when logging is disabled; otherwise the message goes to exactly one of
     * RemoteLogger or Logger, tagged through AppLog.withTag.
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
