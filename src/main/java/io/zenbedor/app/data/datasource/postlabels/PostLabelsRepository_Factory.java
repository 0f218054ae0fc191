/*
 * Dagger factory that builds a PostLabelsRepository from a provided PostLabelsApiService.
 */
package io.zenbedor.app.data.datasource.postlabels;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostLabelsRepository_Factory implements Factory<PostLabelsRepository> {
  private final Provider<PostLabelsApiService> postLabelsApiServiceProvider;

  public PostLabelsRepository_Factory(
      Provider<PostLabelsApiService> postLabelsApiServiceProvider) {
    this.postLabelsApiServiceProvider = postLabelsApiServiceProvider;
  }

  @Override
  public PostLabelsRepository get() {
    // Keeps no instance, so each get asks the provider for the service again and returns a new
    // repository.
    return newInstance(postLabelsApiServiceProvider.get());
  }

  public static PostLabelsRepository_Factory create(
      Provider<PostLabelsApiService> postLabelsApiServiceProvider) {
    return new PostLabelsRepository_Factory(postLabelsApiServiceProvider);
  }

  public static PostLabelsRepository newInstance(PostLabelsApiService postLabelsApiService) {
    return new PostLabelsRepository(postLabelsApiService);
  }
}
