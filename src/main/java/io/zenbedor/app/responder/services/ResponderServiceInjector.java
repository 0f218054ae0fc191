/*
 * Writes the local data source into the service's package-visible field, the member-injection step
 * for this service.
 */
package io.zenbedor.app.responder.services;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.LocalDataSource;

public abstract class ResponderServiceInjector implements
    MembersInjector<ResponderNotificationService> {
  public static void injectLocalDataSource(ResponderNotificationService instance,
      LocalDataSource localDataSource) {
    instance.localDataSource = localDataSource;
  }
}
