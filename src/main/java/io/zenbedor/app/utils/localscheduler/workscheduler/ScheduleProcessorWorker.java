/*
 * Runs post alarm handling inside WorkManager. startWork reads the handler's settings and the
 * post's ID and alarm time from the input data, then builds a PostAlarmHandler from them. It hands
 * that handler the future it returns and never sets the future itself.
 */
package io.zenbedor.app.utils.localscheduler.workscheduler;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import app.schedule.alarm.PostAlarmHandler;

public class ScheduleProcessorWorker extends BaseListenableWorker {

    public ScheduleProcessorWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Makes the inherited log method use RemoteLogger instead of Logger.
     */
    @Override
    protected boolean isRemoteLoggingEnabled() {
        return true;
    }

    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        reportProgress("Handle schedule processor worker...");

        SettableFuture<ListenableWorker.Result> result = SettableFuture.create();

        // Retrieve input parameters.
        String sourceClass       = getInputData().getString("sourceClass");
        String tag               = getInputData().getString("tag");
        boolean queuePostEnabled = getInputData().getBoolean("queuePostEnabled", false);
        int sendingSource        = getInputData().getInt("sendingSource", 0);
        // -1 marks an absent value: a missing key, or a stored -1, becomes null for the handler,
        // while a stored 15 stays 15.
        int delayThreshold       = getInputData().getInt("delayThreshold", -1);
        // Missing postId or alarmTime default to 0; postId is read as a long here.
        long postId               = getInputData().getLong("postId", 0L);
        long alarmTime           = getInputData().getLong("alarmTime", 0L);

        PostAlarmHandler postAlarmHandler = new PostAlarmHandler(getApplicationContext(),
                sourceClass, tag, queuePostEnabled, sendingSource,
                delayThreshold == -1 ? null : delayThreshold);

        // Because the future is passed in, when the work ends depends on handleAlarmWithCallback
        // completing it.
        postAlarmHandler.handleAlarmWithCallback(postId, alarmTime, true, result);

        return result;
    }
}
