package io.zenbedor.app.ui.countdown;

import app.scheduler4.SchedulerProvider;
import dagger.MembersInjector;
import io.zenbedor.app.data.datasource.DataRepository;

/**
 * Sets the screen's injected fields directly, so they must stay non-private and non-final.
 */
public abstract class CountdownActivity_MembersInjector implements MembersInjector<CountdownActivity> {

    public static void injectDataRepository(
        CountdownActivity instance, DataRepository dataRepository) {
        instance.dataRepository = dataRepository;
    }

    public static void injectSchedulerProvider(
        CountdownActivity instance, SchedulerProvider schedulerProvider) {
        instance.schedulerProvider = schedulerProvider;
    }
}
