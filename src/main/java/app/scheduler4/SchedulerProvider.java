/*
 * Names the two RxJava schedulers presenters switch between, main thread and io.
 */
package app.scheduler4;

import io.reactivex.Scheduler;

public interface SchedulerProvider {
  Scheduler mainThread();

  Scheduler io();
}
