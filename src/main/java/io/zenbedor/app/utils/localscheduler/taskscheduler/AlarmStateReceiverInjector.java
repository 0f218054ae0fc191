/*
 * Provides a static setter that writes a repository into AlarmStateReceiver's package-private
 * injected field, which classes in this package can reach.
 */
package io.zenbedor.app.utils.localscheduler.taskscheduler;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;

public abstract class AlarmStateReceiverInjector implements MembersInjector {
  public static void injectDataRepository(AlarmStateReceiver instance,
      DataRepositoryImpl dataRepository) {
    instance.dataRepository = dataRepository;
  }
}
