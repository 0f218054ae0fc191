/*
 * Dagger factory for PostsPresenter. get() pulls the scheduler provider and the repository from
 * two raw Providers, casts them and builds a new presenter through provideInstance on each call; a
 * value of the wrong type fails with ClassCastException.
 */
package app.posts2;

import dagger.internal.Factory;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepository;

import javax.inject.Provider;

public final class PostsPresenterFactory implements Factory {

    private final Provider schedulerProvider;

    private final Provider repositoryProvider;

    public PostsPresenterFactory(Provider schedulerProvider,
                                 Provider repositoryProvider) {

        this.schedulerProvider = schedulerProvider;

        this.repositoryProvider = repositoryProvider;
    }

    public static PostsPresenterFactory create(Provider schedulerProvider,
            Provider repositoryProvider) {

        return new PostsPresenterFactory(schedulerProvider, repositoryProvider);
    }

    public static PostsPresenter provideInstance(
            SchedulerProvider schedulerProvider,
            DataRepository repository) {

        return new PostsPresenter(schedulerProvider,
                repository);
    }

    /**
     * The Providers are read in constructor order: scheduler first, then repository.
     */
    @Override
    public PostsPresenter get() {

        return provideInstance(
                (SchedulerProvider) schedulerProvider.get(),
                (DataRepository) repositoryProvider.get());
    }
}
