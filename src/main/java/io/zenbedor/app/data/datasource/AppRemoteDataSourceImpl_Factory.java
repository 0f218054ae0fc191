/*
 * Dagger factory for AppRemoteDataSourceImpl. It holds one provider per constructor argument, and
 * get() pulls a fresh value from each provider and builds a new instance through newInstance on
 * every call. The static create and newInstance methods let generated components build the
 * factory, or the object itself, without calling constructors directly.
 */
package io.zenbedor.app.data.datasource;

import dagger.internal.Factory;

import android.content.ContentResolver;
import android.content.Context;

import javax.inject.Provider;

public final class AppRemoteDataSourceImpl_Factory implements Factory<AppRemoteDataSourceImpl> {
    private final Provider<String> linkProvider;

    private final Provider<Context> contextProvider;

    private final Provider<ContentResolver> contentResolverProvider;

    public AppRemoteDataSourceImpl_Factory(
            Provider<String> linkProvider,
        Provider<Context> contextProvider,
        Provider<ContentResolver> contentResolverProvider) {
        this.linkProvider = linkProvider;
        this.contextProvider = contextProvider;
        this.contentResolverProvider = contentResolverProvider;
    }

    @Override
  public AppRemoteDataSourceImpl get() {
        // The providers are read in constructor order (link, context, content resolver), and each
        // get() call reads all three anew.
        return newInstance(
            linkProvider.get(), contextProvider.get(), contentResolverProvider.get());
  }

  /**
   * Static entry point that generated components use in place of the constructor.
   */
  public static AppRemoteDataSourceImpl_Factory create(
          Provider<String> linkProvider,
      Provider<Context> contextProvider,
      Provider<ContentResolver> contentResolverProvider) {
    return new AppRemoteDataSourceImpl_Factory(
        linkProvider, contextProvider, contentResolverProvider);
  }

  /**
   * Builds an instance straight from values, skipping the providers. get() delegates here, so both
   * paths construct it the same way.
   */
  public static AppRemoteDataSourceImpl newInstance(
          String link, Context context, ContentResolver contentResolver) {
    return new AppRemoteDataSourceImpl(link, context, contentResolver);
  }
}
