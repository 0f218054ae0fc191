package io.zenbedor.app.data.database;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

/**
 * Factory creating {@code LocalDatabaseHandler} instances.
 */
public final class LocalDatabaseHandler_Factory implements Factory {
  private final Provider contextProvider;

  /**
   * Each call builds a new LocalDatabaseHandler from the provided context. Nothing is cached here.
   */
  @Override
  public LocalDatabaseHandler get() {
    // The provider result is cast to Context, so it must return a Context or this throws
    // ClassCastException.
    return newInstance((Context) contextProvider.get());
  }

  public LocalDatabaseHandler_Factory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Use this method when you need to pass the dependencies explicitly
   */
  public static LocalDatabaseHandler_Factory create(Provider contextProvider) {
    return new LocalDatabaseHandler_Factory(contextProvider);
  }

  /**
   * Use this method when you need to create an instance passing the dependencies explicitly
   */
  public static LocalDatabaseHandler newInstance(Context context) {
    return new LocalDatabaseHandler(context);
  }
}
