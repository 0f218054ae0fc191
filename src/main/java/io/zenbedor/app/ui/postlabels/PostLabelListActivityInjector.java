/*
 * Writes the given LocalDataSource into a PostLabelListActivity's localDataSource field, without
 * any check.
 */
package io.zenbedor.app.ui.postlabels;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.LocalDataSource;

public abstract class PostLabelListActivityInjector implements MembersInjector {

  public static void injectLocalDataSource(PostLabelListActivity target,
      LocalDataSource localDataSource) {
    target.localDataSource = localDataSource;
  }
}
