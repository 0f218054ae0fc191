/*
 * Static setters that store each dependency straight into the package-visible fields of a
 * PostsFragment, so those fields must stay non-private and in this package.
 */
package io.zenbedor.app.ui.post.fragments;

import dagger.Lazy;
import dagger.MembersInjector;

import android.content.Context;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.RemoteDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;

/**
 * Holds no state; each setter assigns exactly one field, with no checks on its value.
 */
public abstract class PostsFragmentInjector implements MembersInjector {
  public static void setContext(PostsFragment instance, Context context) {
    instance.context = context;
  }

  public static void setDataRepository(PostsFragment instance, DataRepositoryImpl dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void setLocalDataSource(PostsFragment instance, LocalDataSource localDataSource) {
    instance.localDataSource = localDataSource;
  }

  public static void setPreferencesHelper(PostsFragment instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void setPresenterProvider(PostsFragment instance,
      Lazy presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }

  public static void setRemoteDataSource(PostsFragment instance,
      RemoteDataSource remoteDataSource) {
    instance.remoteDataSource = remoteDataSource;
  }
}
