package io.zenbedor.app.ui.group.addgroup;

import android.content.Context;
import dagger.Lazy;
import dagger.MembersInjector;
import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;

/**
 * Sets the screen's injected fields directly, so they must stay non-private and non-final.
 */
public abstract class AddGroupActivity_MembersInjector implements MembersInjector<AddGroupActivity> {

    public static void injectContext(AddGroupActivity instance, Context context) {
        instance.context = context;
    }

    public static void injectPreferencesHelper(
        AddGroupActivity instance, PreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }

    public static void injectDataRepository(
        AddGroupActivity instance, DataRepositoryImpl dataRepository) {
        instance.dataRepository = dataRepository;
    }

    public static void injectLocalDataSource(
        AddGroupActivity instance, LocalDataSource localDataSource) {
        instance.localDataSource = localDataSource;
    }

    public static void injectRemoteDataSource(
        AddGroupActivity instance, RemoteDataSource remoteDataSource) {
        instance.remoteDataSource = remoteDataSource;
    }

    public static void injectPresenter(AddGroupActivity instance, Lazy presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }
}
