/*
 * Stores the lazily resolved presenter provider on a ScheduleCallActivity by writing it straight
 * into the activity's field.
 */
package io.zenbedor.app.ui.schedule.schedulephone;

import dagger.Lazy;
import dagger.MembersInjector;

public abstract class ScheduleCallActivityMembersInjector implements MembersInjector {
  public static void injectPresenter(ScheduleCallActivity instance, Lazy presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
