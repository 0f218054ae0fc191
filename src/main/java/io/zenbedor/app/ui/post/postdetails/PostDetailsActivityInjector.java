/*
 * Writes injected dependencies into a PostDetailsActivity, with one static method per dependency,
 * each assigning its argument straight into a field of the target with no null check. Field names
 * do not always match parameter names: the SchedulerProvider goes into connection and the Lazy
 * named postService goes into presenterProvider.
 */
package io.zenbedor.app.ui.post.postdetails;

import dagger.MembersInjector;
import dagger.Lazy;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;

public abstract class PostDetailsActivityInjector implements MembersInjector {

  public static void injectTaskHelper(PostDetailsActivity target, SchedulerProvider taskHelper) {
    target.connection = taskHelper;
  }

  public static void injectPreferencesHelper(PostDetailsActivity target, PreferencesHelper preferencesHelper) {
    target.preferencesHelper = preferencesHelper;
  }

  public static void injectPostService(PostDetailsActivity target, Lazy postService) {
    target.presenterProvider = postService;
  }

  public static void injectLocalDataSource(PostDetailsActivity target, LocalDataSource localDataSource) {
    target.localDataSource = localDataSource;
  }

  public static void injectDataRepository(PostDetailsActivity target, DataRepository dataRepository) {
    target.dataRepository = dataRepository;
  }
}
