package io.zenbedor.app.ui.schedule.scheduletelegram;

public abstract class ScheduleTelegramActivity_MembersInjector implements Z6.b_2 {
  /**
   * Writes the package-private field directly, so that field must not become private.
   */
  public static void injectPresenterProvider(
      ScheduleTelegramActivity instance, Z6.a_2 presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
