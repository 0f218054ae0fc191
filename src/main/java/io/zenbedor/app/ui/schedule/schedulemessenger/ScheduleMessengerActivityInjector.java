package io.zenbedor.app.ui.schedule.schedulemessenger;

import Z6.a_2;
import Z6.b_2;

/**
 * A static setter that writes only the activity's presenterProvider field, which must stay
 * package-visible.
 */
public abstract class ScheduleMessengerActivityInjector implements b_2 {

  public static void injectPresenterProvider(final ScheduleMessengerActivity instance,
      a_2 presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
