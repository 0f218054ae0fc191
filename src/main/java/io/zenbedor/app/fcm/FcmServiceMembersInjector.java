/*
 * Static setters that assign FcmService's three package-private injected fields. They work only
 * because this class is in the same package, and the abstract class is never instantiated.
 */
package io.zenbedor.app.fcm;

import dagger.MembersInjector;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

public abstract class FcmServiceMembersInjector implements MembersInjector {
  public static void setDataRepository(FcmService instance, DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void setPreferencesHelper(FcmService instance, PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void setPushHelper(FcmService instance, SchedulerProvider pushHelper) {
    instance.pushHelper = pushHelper;
  }
}
