package io.zenbedor.app.ui.schedule.scheduleinstagram;

import Z6.a_2;
import Z6.b_2;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

/**
 * Static setters used by injection to fill the fragment's package-visible fields. Each overwrites
 * the previous value, and no argument is checked for null.
 */
public abstract class ScheduleInstagramFragmentInjector implements b_2 {
    public static void injectDataRepository(ScheduleInstagramFragment fragment, DataRepository dataRepository) {
        fragment.dataRepository = dataRepository;
    }

    public static void injectPreferencesHelper(ScheduleInstagramFragment fragment, PreferencesHelper preferencesHelper) {
        fragment.preferencesHelper = preferencesHelper;
    }

    public static void injectPresenterProvider(ScheduleInstagramFragment fragment, a_2 presenterProvider) {
        fragment.presenterProvider = presenterProvider;
    }
}
