package io.zenbedor.app;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSourceImpl;
import io.zenbedor.app.data.preferences.PreferencesHelper;

/**
 * Static setters that write MyApplication's package-private fields directly. Those fields must
 * stay non-private and in this package.
 */
public abstract class MyApplication_MembersInjector implements MembersInjector<MyApplication> {

    public static void injectDataRepository(MyApplication myApplication, DataRepositoryImpl dataRepositoryImpl) {
        myApplication.dataRepository = dataRepositoryImpl;
    }

    public static void injectLocalDataSource(MyApplication myApplication, LocalDataSourceImpl localDataSourceImpl) {
        myApplication.localDataSource = localDataSourceImpl;
    }

    public static void injectPreferencesHelper(MyApplication myApplication, PreferencesHelper preferencesHelper) {
        myApplication.preferencesHelper = preferencesHelper;
    }
}
