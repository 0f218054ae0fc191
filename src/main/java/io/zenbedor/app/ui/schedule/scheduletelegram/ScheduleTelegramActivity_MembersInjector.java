/*
 * Sets the activity's Lazy presenter field, which createView resolves later.
 */
package io.zenbedor.app.ui.schedule.scheduletelegram;

public abstract class ScheduleTelegramActivity_MembersInjector implements dagger.MembersInjector {
  public static void injectPresenterProvider(
      ScheduleTelegramActivity instance, dagger.Lazy presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
