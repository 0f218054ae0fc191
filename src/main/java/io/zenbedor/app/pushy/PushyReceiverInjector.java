/*
 * Assigns the receiver's dependencies for member injection by writing its package-visible fields
 * directly, one static method per field. The handler field has no method here and is set by the
 * receiver itself.
 */
package io.zenbedor.app.pushy;

import dagger.MembersInjector;

import app.scheduler4.SchedulerProvider;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;

public abstract class PushyReceiverInjector implements MembersInjector<PushyReceiver> {
  public static void injectDataRepository(PushyReceiver instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectPreferencesHelper(PushyReceiver instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectPushyHelper(PushyReceiver instance, SchedulerProvider pushyHelper) {
    instance.pushyHelper = pushyHelper;
  }
}
