/*
 * A background intent handler that removes a post's notification. For the "Dismiss" action, it
 * also records that post's scheduled run in the repository with a false status. Each intent
 * carries postId and scheduleTime extras, and a postId of 0, which is also the value when the
 * extra is missing, makes it do nothing.
 */
package io.zenbedor.app.utils;

import android.app.IntentService;
import android.content.Intent;

import app.util2.NotificationUtils;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.DataRepository;

public class CancelPostService  extends IntentService {

    SchedulerProvider preferences;

    DataRepository dataRepository;

    /**
     * Dependencies are injected here because onHandleIntent runs later on a worker thread and
     * needs dataRepository.
     */
    public void onCreate() {
        super.onCreate();
        ((MyApplication)getApplication()).getAppComponent().inject(this);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent!=null){
            final String action = intent.getAction();
            int postId = intent.getIntExtra("postId", 0);
            int sendingSource = intent.getIntExtra("sendingSource", 0);
            long scheduleTime = intent.getLongExtra("scheduleTime", 0);
            if(postId != 0) {
                NotificationUtils.cancelNotification(this, postId);
                // Any other action only cancels the notification and records nothing.
                if("Dismiss".equals(action)){
                    recordPostStatus(postId, scheduleTime, false);
                }
            }
        }
    }

    private void recordPostStatus(int postId, long scheduleTime, boolean succes){
        dataRepository.addPostHistoryStatus(postId, scheduleTime, succes);
    }

    public CancelPostService() {
        super("name");
    }
}
