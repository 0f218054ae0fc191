/*
 * Builds a service-level graph from one ServiceModule, which the builder requires before build().
 * The constructor first creates three base providers from the module, then four providers for the
 * view model, factory, helper and observer, each built from those same three. Every provider
 * except the state one is wrapped with Cached.of. Each getter casts its provider's get() result to
 * the matching service type.
 */
package app.di;

import services.ServiceFactory;
import services.ServiceFactoryProvision;
import services.ServiceHelper;
import services.ServiceHelperProvision;
import services.ServiceObserver;
import services.ServiceObserverProvision;
import services.ServiceViewModel;
import services.ServiceViewModelProvision;

import modules.ServiceDataFactory;
import modules.ServiceModule;
import modules.ServiceRepositoryFactory;
import modules.ServiceStateFactory;

import providers.Provider;

import support.Cached;
import support.Require;

public abstract class ServiceComponent {

    public static ServiceComponentBuilder builder() {
        return new ServiceComponentBuilder();
    }

    public static final class ServiceComponentBuilder {

        private ServiceModule module;

        private ServiceComponentBuilder() {
        }

        /**
         * The module must be set first; each call creates a new ServiceComponentImpl from the same
         * module.
         */
        public ServiceGraph build() {
            Require.builderRequirement(module, ServiceModule.class);
            return new ServiceComponentImpl(module);
        }

        /**
         * Returns this builder so the call chains into build().
         */
        public ServiceComponentBuilder setModule(final ServiceModule module) {
            this.module = (ServiceModule) Require.notNull(module);
            return this;
        }
    }

    private static final class ServiceComponentImpl implements ServiceGraph {

        private final ServiceComponentImpl self = this;
        private Provider dataProvider;
        private Provider repositoryProvider;
        private Provider stateModule;
        private Provider factoryProvider;
        private Provider helperProvider;
        private Provider observerProvider;
        private Provider viewModelProvider;

        private ServiceComponentImpl(final ServiceModule module) {
            initialize(module);
        }

        /**
         * dataProvider, repositoryProvider and stateModule are read as field values by the four
         * provision calls below, so they must be assigned first.
         */
        private void initialize(final ServiceModule module) {
            this.dataProvider = Cached.of(ServiceDataFactory.create(module));

            this.repositoryProvider = Cached.of(ServiceRepositoryFactory.create(module));

            // Unlike its neighbours, this provider is stored without Cached.of.
            this.stateModule = ServiceStateFactory.create(module);

            this.viewModelProvider = Cached.of(ServiceViewModelProvision.create(dataProvider, repositoryProvider, stateModule));

            this.factoryProvider = Cached.of(ServiceFactoryProvision.create(dataProvider, repositoryProvider, stateModule));

            this.helperProvider = Cached.of(ServiceHelperProvision.create(dataProvider, repositoryProvider, stateModule));

            this.observerProvider = Cached.of(ServiceObserverProvision.create(dataProvider, repositoryProvider, stateModule));
        }

        @Override
        public ServiceViewModel getViewModel() {
            return (ServiceViewModel) viewModelProvider.get();
        }

        @Override
        public ServiceObserver getObserver() {
            return (ServiceObserver) observerProvider.get();
        }

        @Override
        public ServiceHelper getHelper() {
            return (ServiceHelper) helperProvider.get();
        }

        @Override
        public ServiceFactory getFactory() {
            return (ServiceFactory) factoryProvider.get();
        }
    }
}
