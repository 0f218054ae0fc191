/*
 * Gives dependency injection a static hook that assigns the local data source to a
 * NotificationListFragment's package-visible field, in the shape of Dagger's MembersInjector.
 */
package io.zenbedor.app.ui.notifications.fragments;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.LocalDataSource;

public abstract class NotificationListFragmentInjector implements MembersInjector<NotificationListFragment> {

  // Sets the injected data source on the fragment.
  public static void injectDataSource(NotificationListFragment instance,
                                      LocalDataSource dataSource) {
    instance.dataSource = dataSource;
  }
}
