/*
 * Declares the application-wide graph: inject overloads for the application object, billing and
 * push helpers, the post alarm handler, and background services, workers and broadcast receivers.
 * It also declares getters that expose shared objects such as the Context, SharedPreferences,
 * preferences helper, local and remote data sources, repositories and scheduler provider. Callers
 * reach those shared objects through the getters without being an inject target.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.autoforward.SmsReceiver;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.fcm.FcmService;
import io.zenbedor.app.pushy.PushyReceiver;
import io.zenbedor.app.responder.services.ResponderNotificationService;
import io.zenbedor.app.scheduler.SendPostIntentService;
import io.zenbedor.app.scheduler.SendPostService;
import io.zenbedor.app.scheduler.booster.PullSchedulesService;
import io.zenbedor.app.scheduler.queue.QueuePostService;
import io.zenbedor.app.utils.CancelPostService;
import io.zenbedor.app.utils.NotificationDismissedReceiver;
import io.zenbedor.app.utils.UploadService;
import io.zenbedor.app.utils.localscheduler.taskscheduler.AlarmStateReceiver;
import io.zenbedor.app.utils.localscheduler.taskscheduler.TaskAlarmReceiver;
import io.zenbedor.app.utils.localscheduler.taskscheduler.TaskBootReceiver;
import io.zenbedor.app.utils.localscheduler.workscheduler.PullPostUpdatesWorker;
import io.zenbedor.app.utils.localscheduler.workscheduler.PullSchedulesWorker;
import io.zenbedor.app.utils.localscheduler.workscheduler.SendPostWorker;
import io.zenbedor.app.utils.localscheduler.workscheduler.SubChangedWorker;

import app.billing2.InAppManager;
import app.billing2.SubscriptionManager2;
import app.push.PushTokenUpdateTask;
import app.schedule.alarm.PostAlarmHandler;
import app.scheduler4.SchedulerProvider;

public interface ApplicationComponent {

    void inject(MyApplication myApplication);

    void inject(SubscriptionManager2 subscriptionManager2);
    void inject(PushTokenUpdateTask pushTokenUpdateTask);
    void inject(InAppManager inAppManager);
    void inject(PostAlarmHandler postAlarmHandler);

    /**
     * The getters return the graph's instances; whether repeated calls give the same object is
     * decided by the implementation.
     */
    Context getContext();

    SharedPreferences getSharedPreferences();

    PreferencesHelper getPreferencesHelper();

    LocalDataSource getLocalDataSource();

    RemoteDataSource getRemoteDataSource();

    DataRepository getDataRepository();

    PostLabelsRepository getPostLabelsRepository();
    SchedulerProvider getSchedulerProvider();

    /**
     * Services and broadcast receivers are created by the Android system through no-argument
     * constructors, so an inject overload is how they receive members from this graph; the
     * parameter type picks the overload at compile time.
     */
    void inject(UploadService uploadService);

    void inject(SendPostWorker sendPostWorker);
    /**
     * SendPostService and SendPostIntentService each have their own overload; the parameter named
     * sendPostService on the second does not affect which one is chosen.
     */
    void inject(SendPostService sendPostService);
    void inject(SendPostIntentService sendPostService);
    void inject(FcmService fcmService);
    void inject(PushyReceiver pushyReceiver);
    void inject(ResponderNotificationService responderNotificationService);

    void inject(NotificationDismissedReceiver notificationDismissedReceiver);
    void inject(CancelPostService cancelPostService);
    void inject(PullSchedulesService pullSchedulesService);
    void inject(PullSchedulesWorker pullSchedulesWorker);
    void inject(QueuePostService queuePostService);
    void inject(SubChangedWorker subChangedWorker);
    void inject(PullPostUpdatesWorker pullPostUpdatesWorker);
    void inject(AlarmStateReceiver alarmStateReceiver);
    void inject(TaskAlarmReceiver taskAlarmReceiver);
    void inject(TaskBootReceiver taskBootReceiver);

    /**
     * SmsReceiver comes from the autoforward package and is injected like the other receivers.
     */
    void inject(SmsReceiver smsReceiver);
}
