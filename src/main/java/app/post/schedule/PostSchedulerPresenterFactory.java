/*
 * Dagger Factory that assembles PostSchedulerPresenterImpl from five providers: schedulers, the
 * post repository, the labels repository, a local data source and the preferences helper. The
 * constructor and create only store the providers and resolve nothing. Only get() pulls one value
 * from each provider. It hands them to newInstance in the same order that
 * PostSchedulerPresenterImpl's constructor expects.
 */
package app.post.schedule;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.datasource.postlabels.PostLabelsRepository;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PostSchedulerPresenterFactory implements Factory<PostSchedulerPresenterImpl> {

    /**
     * These are kept as Provider instead of as resolved values, so each get() obtains its
     * dependencies at call time. Whether those are shared between presenters is left to each
     * binding's own scope.
     */
    private final Provider<SchedulerProvider> schedulersProvider;
    private final Provider<DataRepositoryImpl> postRepositoryProvider;
    private final Provider<PostLabelsRepository> labelsRepositoryProvider;
    private final Provider<LocalDataSource> localDataSourceProvider;
    private final Provider<AppPreferencesHelper> preferencesProvider;

    public PostSchedulerPresenterFactory(Provider<SchedulerProvider> schedulersProvider, Provider<DataRepositoryImpl> postRepositoryProvider, Provider<PostLabelsRepository> labelsRepositoryProvider, Provider<LocalDataSource> localDataSourceProvider, Provider<AppPreferencesHelper> preferencesProvider) {
        this.schedulersProvider = schedulersProvider;
        this.postRepositoryProvider = postRepositoryProvider;
        this.labelsRepositoryProvider = labelsRepositoryProvider;
        this.localDataSourceProvider = localDataSourceProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Static creation point equivalent to the constructor, with the providers in the same order.
     */
    public static PostSchedulerPresenterFactory create(Provider<SchedulerProvider> schedulersProvider, Provider<DataRepositoryImpl> postRepositoryProvider, Provider<PostLabelsRepository> labelsRepositoryProvider, Provider<LocalDataSource> localDataSourceProvider, Provider<AppPreferencesHelper> preferencesProvider) {
        return new PostSchedulerPresenterFactory(schedulersProvider, postRepositoryProvider, labelsRepositoryProvider, localDataSourceProvider, preferencesProvider);
    }

    /**
     * Builds a presenter directly from resolved dependencies, with no Provider involved.
     */
    public static PostSchedulerPresenterImpl newInstance(SchedulerProvider schedulers, DataRepositoryImpl postRepository, PostLabelsRepository labelsRepository, LocalDataSource localDataSource, AppPreferencesHelper preferencesHelper) {
        return new PostSchedulerPresenterImpl(schedulers, postRepository, labelsRepository, localDataSource, preferencesHelper);
    }

    /**
     * Each call returns a new presenter; nothing is cached in this factory.
     */
    @Override
    public PostSchedulerPresenterImpl get() {
        return newInstance(schedulersProvider.get(), postRepositoryProvider.get(), labelsRepositoryProvider.get(), localDataSourceProvider.get(), preferencesProvider.get());
    }
}
