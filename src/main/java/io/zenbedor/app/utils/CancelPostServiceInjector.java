/*
 * Static setters that store the injected repository and scheduler provider in CancelPostService's
 * package-private fields. onHandleIntent needs dataRepository to be set first.
 */
package io.zenbedor.app.utils;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.DataRepository;

import app.scheduler4.SchedulerProvider;

public abstract class CancelPostServiceInjector implements MembersInjector {


    public static void injectDataRepository(CancelPostService instance, DataRepository dataRepository) {
        instance.dataRepository = dataRepository;
    }
    public static void injectPreferences(CancelPostService instance, SchedulerProvider preferences) {
        instance.preferences = preferences;
    }

}
