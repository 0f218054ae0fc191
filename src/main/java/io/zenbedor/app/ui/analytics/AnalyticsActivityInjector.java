package io.zenbedor.app.ui.analytics;

import Z6.b_2;

import io.zenbedor.app.data.datasource.LocalDataSource;

/**
 * Sets the package-private dataSource that supplies the user id for analytics requests.
 */
public abstract class AnalyticsActivityInjector implements b_2 {

  public static void injectDataSource(AnalyticsActivity target, LocalDataSource dataSource) {
    target.dataSource = dataSource;
  }
}
