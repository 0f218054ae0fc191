/*
 * Static setters that Dagger-style member injection uses to fill PostAlarmHandler's three @Inject
 * fields. Each one assigns the given value directly to the field of the same name.
 */
package app.schedule.alarm;

import dagger.MembersInjector;

import android.content.Context;

import io.zenbedor.app.data.datasource.DataRepository;

import app.scheduler4.SchedulerProvider;

public abstract class PostAlarmHandlerMembersInjector implements MembersInjector {


    public static void injectContext(PostAlarmHandler instance, Context context) {
        instance.context = context;
    }


    public static void injectDataRepository(PostAlarmHandler instance, DataRepository dataRepository) {
        instance.dataRepository = dataRepository;
    }


    public static void injectSchedulers(PostAlarmHandler instance, SchedulerProvider schedulers) {
        instance.schedulers = schedulers;
    }

}
