/*
 * Dagger-style factory that builds a new AppSchedulerProvider on every get() or create() call,
 * while the factory itself is a single shared instance reached through getInstance.
 */
package app.scheduler4;

import dagger.internal.Factory;

public final class SchedulerProviderFactory
  implements Factory<AppSchedulerProvider> {

  @Override
  public AppSchedulerProvider get() {
    return create();
  }

  public static SchedulerProviderFactory getInstance() {
    return SchedulerProviderFactory.SingletonHolder.getInstance();
  }

  public static AppSchedulerProvider create() {
    return new AppSchedulerProvider();
  }

  /**
   * Holder idiom: INSTANCE is built when this class is first initialised, on the first getInstance
   * call, and JVM class initialisation makes that one-time construction thread-safe.
   */
  private abstract static class SingletonHolder {
    private static final SchedulerProviderFactory INSTANCE = new SchedulerProviderFactory();

    static SchedulerProviderFactory getInstance() {
      return SchedulerProviderFactory.SingletonHolder.INSTANCE;
    }
  }
}
