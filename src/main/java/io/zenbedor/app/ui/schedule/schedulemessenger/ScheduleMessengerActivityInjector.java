/*
 * Static helper that stores the lazy presenter provider in the activity's package-visible field
 * during injection.
 */
package io.zenbedor.app.ui.schedule.schedulemessenger;

import dagger.Lazy;
import dagger.MembersInjector;

public abstract class ScheduleMessengerActivityInjector implements MembersInjector {

  public static void injectPresenterProvider(final ScheduleMessengerActivity instance,
      Lazy presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
