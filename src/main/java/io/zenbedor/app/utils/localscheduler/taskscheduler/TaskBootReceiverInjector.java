package io.zenbedor.app.utils.localscheduler.taskscheduler;

import di.FieldInjector;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;

/**
 * Writes the field directly, so dataRepository must stay non-private and in this package.
 */
public abstract class TaskBootReceiverInjector implements FieldInjector {
  public static void injectDataRepository(TaskBootReceiver instance,
      DataRepositoryImpl dataRepository) {
    instance.dataRepository = dataRepository;
  }
}
