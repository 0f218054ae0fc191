/*
 * Static setters that store the injected repository and scheduler provider in the receiver's
 * package-private fields. recordPostStatus depends on injectDataRepository having run.
 */
package io.zenbedor.app.utils;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.DataRepository;

import app.scheduler4.SchedulerProvider;

public abstract class NotificationDismissedReceiverInjector implements MembersInjector {


    public static void injectDataRepository(NotificationDismissedReceiver instance, DataRepository dataRepository) {
        instance.dataRepository = dataRepository;
    }
    public static void injectPreferences(NotificationDismissedReceiver instance, SchedulerProvider preferences) {
        instance.preferences = preferences;
    }

}
