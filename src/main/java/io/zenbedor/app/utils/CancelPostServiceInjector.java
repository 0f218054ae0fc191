package io.zenbedor.app.utils;

import Z6.b_2;

import io.zenbedor.app.data.datasource.DataRepository;

import app.scheduler4.SchedulerProvider;

/**
 * Static setters for the service's package-private dataRepository and preferences fields.
 */
public abstract class CancelPostServiceInjector implements b_2 {


    public static void injectDataRepository(CancelPostService instance, DataRepository dataRepository) {
        instance.dataRepository = dataRepository;
    }
    public static void injectPreferences(CancelPostService instance, SchedulerProvider preferences) {
        instance.preferences = preferences;
    }

}
