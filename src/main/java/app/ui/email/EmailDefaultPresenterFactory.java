/*
 * Dagger factory that builds a new EmailDefaultPresenter on each get(), reading the scheduler
 * provider and repository from their providers at that moment. create wraps the two providers, and
 * newInstance builds a presenter directly from ready values.
 */
package app.ui.email;

import app.scheduler4.SchedulerProvider;
import dagger.internal.Factory;
import io.zenbedor.app.data.datasource.DataRepository;
import javax.inject.Provider;

public final class EmailDefaultPresenterFactory implements Factory<EmailDefaultPresenter> {

    private final Provider<SchedulerProvider> viewProvider;

    private final Provider<DataRepository> repositoryProvider;

    public EmailDefaultPresenterFactory(Provider<SchedulerProvider> viewProvider, Provider<DataRepository> repositoryProvider) {
        this.viewProvider = viewProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static EmailDefaultPresenterFactory create(Provider<SchedulerProvider> viewProvider, Provider<DataRepository> repositoryProvider) {
        return new EmailDefaultPresenterFactory(viewProvider, repositoryProvider);
    }

    public static EmailDefaultPresenter newInstance(SchedulerProvider view, DataRepository repository) {
        return new EmailDefaultPresenter(view, repository);
    }

    /**
     * Nothing is cached, so each call returns a distinct presenter with freshly provided
     * dependencies.
     */
    @Override
    public EmailDefaultPresenter get() {
        return newInstance(viewProvider.get(), repositoryProvider.get());
    }
}
