/*
 * Static setters, each writing one package-visible field of the fragment. The class holds no
 * state, so calling order has no effect on its result.
 */
package io.zenbedor.app.ui.schedule.schedulewhatsapp;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

import dagger.MembersInjector;
import dagger.Lazy;
import app.scheduler4.SchedulerProvider;

public abstract class ScheduleWhatsAppFragmentInjector implements MembersInjector {

    public static void injectDataRepository(ScheduleWhatsAppFragment target, DataRepository dataRepository) {
        target.dataRepository = dataRepository;
    }

    public static void injectPreferencesHelper(ScheduleWhatsAppFragment target, PreferencesHelper preferencesHelper) {
        target.preferencesHelper = preferencesHelper;
    }

    /**
     * Raw Lazy, stored exactly as given.
     */
    public static void injectPresenterProvider(ScheduleWhatsAppFragment target, Lazy presenterProvider) {
        target.presenterProvider = presenterProvider;
    }

    /**
     * A SchedulerProvider is stored in the field named eventBus.
     */
    public static void injectEventBus(ScheduleWhatsAppFragment target, SchedulerProvider eventBus) {
        target.eventBus = eventBus;
    }

}
