/*
 * Supplies RxJava schedulers: Android's main-thread scheduler for delivering results and the
 * shared io pool for background work.
 */
package app.scheduler4;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AppSchedulerProvider implements SchedulerProvider {
  public AppSchedulerProvider() {
  }

  @Override
  public Scheduler mainThread() {
    return AndroidSchedulers.mainThread();
  }

  @Override
  public Scheduler io() {
    return Schedulers.io();
  }
}
