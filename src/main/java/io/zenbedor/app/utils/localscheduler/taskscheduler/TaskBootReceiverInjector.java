/*
 * Provides a static setter that writes a repository into TaskBootReceiver's package-private
 * injected field, reachable from this package.
 */
package io.zenbedor.app.utils.localscheduler.taskscheduler;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;

public abstract class TaskBootReceiverInjector implements MembersInjector {
  public static void injectDataRepository(TaskBootReceiver instance,
      DataRepositoryImpl dataRepository) {
    instance.dataRepository = dataRepository;
  }
}
