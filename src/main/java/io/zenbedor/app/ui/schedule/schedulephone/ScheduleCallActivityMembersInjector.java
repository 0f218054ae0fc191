package io.zenbedor.app.ui.schedule.schedulephone;

import Z6.a_2;
import Z6.b_2;

public abstract class ScheduleCallActivityMembersInjector implements b_2 {
  /**
   * Writes the package-visible field directly, so it must stay non-private.
   */
  public static void injectPresenter(ScheduleCallActivity instance, a_2 presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
