package app.posts2;

import a7.b_2;

import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepository;

import rb.a_2;

/**
 * Builds a new PostsPresenter on every get(), pulling each dependency from its provider at that
 * moment.
 */
public final class PostsPresenterFactory implements b_2 {

    private final a_2 schedulerProvider;

    private final a_2 repositoryProvider;

    public PostsPresenterFactory(a_2 schedulerProvider,
                                 a_2 repositoryProvider) {

        this.schedulerProvider = schedulerProvider;

        this.repositoryProvider = repositoryProvider;
    }

    public static PostsPresenterFactory create(a_2 schedulerProvider,
            a_2 repositoryProvider) {

        return new PostsPresenterFactory(schedulerProvider, repositoryProvider);
    }

    public static PostsPresenter provideInstance(
            SchedulerProvider schedulerProvider,
            DataRepository repository) {

        return new PostsPresenter(schedulerProvider,
                repository);
    }

    @Override
    public PostsPresenter get() {

        // The casts assume the providers yield a SchedulerProvider and a DataRepository. A
        // mismatch throws ClassCastException here.
        return provideInstance(
                (SchedulerProvider) schedulerProvider.get(),
                (DataRepository) repositoryProvider.get());
    }
}
