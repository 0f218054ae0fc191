package io.zenbedor.app.ui.group.groupslist;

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
public abstract class GroupTitleActivity_MembersInjector implements MembersInjector<GroupTitleActivity> {

    public static void injectContext(GroupTitleActivity instance, Context context) {
        instance.context = context;
    }

    public static void injectPreferencesHelper(
        GroupTitleActivity instance, PreferencesHelper preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }

    public static void injectDataRepository(
        GroupTitleActivity instance, DataRepositoryImpl dataRepository) {
        instance.dataRepository = dataRepository;
    }

    public static void injectLocalDataSource(
        GroupTitleActivity instance, LocalDataSource localDataSource) {
        instance.localDataSource = localDataSource;
    }

    public static void injectRemoteDataSource(
        GroupTitleActivity instance, RemoteDataSource remoteDataSource) {
        instance.remoteDataSource = remoteDataSource;
    }

    public static void injectPresenter(GroupTitleActivity instance, Lazy presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }
}
