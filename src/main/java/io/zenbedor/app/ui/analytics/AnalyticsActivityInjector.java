/*
 * Static setter that writes an injected LocalDataSource into AnalyticsActivity's package-private
 * dataSource field.
 */
package io.zenbedor.app.ui.analytics;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.LocalDataSource;

public abstract class AnalyticsActivityInjector implements MembersInjector<AnalyticsActivity> {

  public static void injectDataSource(AnalyticsActivity target, LocalDataSource dataSource) {
    target.dataSource = dataSource;
  }
}
