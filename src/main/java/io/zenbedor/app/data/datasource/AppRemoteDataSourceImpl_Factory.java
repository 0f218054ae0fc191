package io.zenbedor.app.data.datasource;

import a7.b_2;

import android.content.ContentResolver;
import android.content.Context;

import rb.a_2;

/**
 * Holds providers and builds a new AppRemoteDataSourceImpl on every get(); nothing is cached.
 */
public final class AppRemoteDataSourceImpl_Factory implements b_2<AppRemoteDataSourceImpl> {
    private final a_2<String> linkProvider;

    private final a_2<Context> contextProvider;

    private final a_2<ContentResolver> contentResolverProvider;

    /**
     * Only stores the providers; none is queried until get().
     */
    public AppRemoteDataSourceImpl_Factory(
            a_2<String> linkProvider,
        a_2<Context> contextProvider,
        a_2<ContentResolver> contentResolverProvider) {
        this.linkProvider = linkProvider;
        this.contextProvider = contextProvider;
        this.contentResolverProvider = contentResolverProvider;
    }

    @Override
  public AppRemoteDataSourceImpl get() {
        // Values are fetched in constructor order: link, context, content resolver.
        return newInstance(
            linkProvider.get(), contextProvider.get(), contentResolverProvider.get());
  }

  public static AppRemoteDataSourceImpl_Factory create(
          a_2<String> linkProvider,
      a_2<Context> contextProvider,
      a_2<ContentResolver> contentResolverProvider) {
    return new AppRemoteDataSourceImpl_Factory(
        linkProvider, contextProvider, contentResolverProvider);
  }

  /**
   * Builds straight from given values, without the providers.
   */
  public static AppRemoteDataSourceImpl newInstance(
          String link, Context context, ContentResolver contentResolver) {
    return new AppRemoteDataSourceImpl(link, context, contentResolver);
  }
}
