/*
 * Builds a LocalPostsPresenterImpl from two untyped providers in the shape of a Dagger factory.
 * The constructor and create only store the providers. get resolves both and passes them to
 * newInstance, which wires already-resolved instances straight into the presenter constructor.
 */
package presenters;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.scheduler4.SchedulerProvider;

import io.zenbedor.app.data.datasource.DataRepositoryImpl;

public final class LocalPostsPresenterFactory implements Factory {
    private final Provider schedulerProvider;

    private final Provider repositoryProvider;

    public LocalPostsPresenterFactory(Provider schedulerProvider,
                                      Provider repositoryProvider) {
        this.schedulerProvider = schedulerProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static LocalPostsPresenterFactory create(Provider schedulerProvider,
                                                    Provider repositoryProvider) {
        return new LocalPostsPresenterFactory(schedulerProvider,
                repositoryProvider);
    }

    public static LocalPostsPresenterImpl newInstance(SchedulerProvider schedulers,
                                                      DataRepositoryImpl repository) {
        return new LocalPostsPresenterImpl(schedulers,
                repository);
    }

    @Override
    public LocalPostsPresenterImpl get() {
        // The providers must yield exactly these types or the casts throw ClassCastException;
        // every call returns a new presenter.
        return newInstance((SchedulerProvider) schedulerProvider.get(),
                (DataRepositoryImpl) repositoryProvider.get());
    }

}
