package io.zenbedor.app.ui.schedule.schedulesms;

import Z6.a_2;
import Z6.b_2;

public abstract class ScheduleSmsActivityMembersInjector implements b_2 {
  /**
   * Writes the package-visible field directly, so it must stay non-private.
   */
  public static void injectPresenter(ScheduleSmsActivity instance, a_2 presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
