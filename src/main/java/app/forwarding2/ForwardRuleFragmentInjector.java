/*
 * Static setters that perform member injection for ForwardRuleFragment, each assigning one of its
 * package-private dependency fields. They sit in the same package because those fields are not
 * public; the fragment triggers injection in onCreate, and the fields stay null until then.
 */
package app.forwarding2;

import dagger.MembersInjector;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;

public abstract class ForwardRuleFragmentInjector implements MembersInjector {
    public static void injectDataRepository(ForwardRuleFragment instance, DataRepositoryImpl dataRepository) {
        instance.dataRepository = dataRepository;
    }

    public static void injectLocalDataSource(ForwardRuleFragment instance, LocalDataSource localDataSource) {
        instance.localDataSource = localDataSource;
    }


    public static void injectPreferences(ForwardRuleFragment instance, PreferencesHelper preferences) {
        instance.preferences = preferences;
    }

    public static void injectSessionStore(ForwardRuleFragment instance, SchedulerProvider sessionStore) {
        instance.sessionStore = sessionStore;
    }

}
