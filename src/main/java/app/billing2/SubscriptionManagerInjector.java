/*
 * Static setters assign each of SubscriptionManager2's six injected fields in the shape of a
 * Dagger members injector, each writing one field on the given instance. They reach the fields
 * directly, which works because the fields are package-private and this class is in the same
 * package.
 */
package app.billing2;

import android.content.Context;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import app.scheduler3.SchedulerHelper;

import app.scheduler4.SchedulerProvider;

import dagger.MembersInjector;

public abstract class SubscriptionManagerInjector implements MembersInjector<SubscriptionManager2> {
    /**
     * Plain field writes with no null check, so a null argument leaves the field null.
     */
    public static void injectContext(SubscriptionManager2 instance, Context context) {
        instance.context = context;
    }

    public static void injectDataRepository(SubscriptionManager2 instance, DataRepositoryImpl dataRepository) {
        instance.dataRepository = dataRepository;
    }

    public static void injectLocalDataSource(SubscriptionManager2 instance, LocalDataSourceImpl localDataSource) {
        instance.localDataSource = localDataSource;
    }

    public static void injectPreferences(SubscriptionManager2 instance, PreferencesHelper preferences) {
        instance.preferences = preferences;
    }

    public static void injectSchedulers(SubscriptionManager2 instance, SchedulerProvider schedulers) {
        instance.schedulers = schedulers;
    }

    public static void injectReminder(SubscriptionManager2 instance, SchedulerHelper reminder) {
        instance.reminder = reminder;
    }

}
