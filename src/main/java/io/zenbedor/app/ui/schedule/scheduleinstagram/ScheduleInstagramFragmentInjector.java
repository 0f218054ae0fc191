/*
 * Static setters write the fragment's injected dependencies straight into its package-visible
 * fields, one field per method. They only assign, with no null check, so each field holds whatever
 * the caller passes, null included.
 */
package io.zenbedor.app.ui.schedule.scheduleinstagram;

import dagger.Lazy;
import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

public abstract class ScheduleInstagramFragmentInjector implements MembersInjector {
    public static void injectDataRepository(ScheduleInstagramFragment fragment, DataRepository dataRepository) {
        fragment.dataRepository = dataRepository;
    }

    public static void injectPreferencesHelper(ScheduleInstagramFragment fragment, PreferencesHelper preferencesHelper) {
        fragment.preferencesHelper = preferencesHelper;
    }

    public static void injectPresenterProvider(ScheduleInstagramFragment fragment, Lazy presenterProvider) {
        fragment.presenterProvider = presenterProvider;
    }
}
