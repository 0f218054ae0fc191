/*
 * Supplies PostLabelsApiService by passing a base address string from its provider to
 * AppModule.providePostLabelsApi.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsApiService;

public final class AppModulePostLabelsApiFactory implements Factory<PostLabelsApiService> {
  private final AppModule module;

  private final Provider<String> provider;

  public AppModulePostLabelsApiFactory(AppModule module, Provider<String> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public PostLabelsApiService get() {
    // Every get builds a fresh HTTP client and service, since providePostLabelsApi constructs them
    // on each call.
    return proxy(module, provider.get());
  }

  public static AppModulePostLabelsApiFactory create(AppModule module, Provider<String> provider) {
    return new AppModulePostLabelsApiFactory(module, provider);
  }

  public static PostLabelsApiService proxy(AppModule instance, String baseUrl) {
    // The string must end with a slash, because api/AutoSchedule/ is appended to it directly.
    return Preconditions.checkNotNullFromProvides(instance.providePostLabelsApi(baseUrl));
  }
}
