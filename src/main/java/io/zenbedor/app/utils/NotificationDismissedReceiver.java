/*
 * A broadcast receiver that cancels a post's notification and records that post's scheduled run
 * with a false status whenever the intent has a nonzero postId. Unlike CancelPostService, it does
 * not check the intent action.
 */
package io.zenbedor.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util2.NotificationUtils;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepository;

public class NotificationDismissedReceiver extends BroadcastReceiver {

    SchedulerProvider preferences;

    DataRepository dataRepository;

    /**
     * Injection happens on every broadcast, at the start of onReceive, because a receiver has no
     * separate setup call and dataRepository is used below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ((MyApplication)context.getApplicationContext()).getAppComponent().inject(this);
        int postId = intent.getIntExtra("postId", 0);
        int sendingSource = intent.getIntExtra("sendingSource", 0);
        long scheduleTime = intent.getLongExtra("scheduleTime", 0);
        if(postId != 0) {
            NotificationUtils.cancelNotification(context, postId);
            recordPostStatus(postId, scheduleTime, false);
        }
    }

    private void recordPostStatus(int postId, long scheduleTime, boolean succes){
        dataRepository.addPostHistoryStatus(postId, scheduleTime, succes);
    }
}
