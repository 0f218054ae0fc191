package io.zenbedor.app.ui.schedule.schedulesms;

import dagger.Lazy;
import dagger.MembersInjector;

public abstract class ScheduleSmsActivityMembersInjector implements MembersInjector {
  public static void injectPresenter(ScheduleSmsActivity instance, Lazy presenterProvider) {
    // Assigns the lazy presenter provider directly to the activity's field.
    instance.presenterProvider = presenterProvider;
  }
}
