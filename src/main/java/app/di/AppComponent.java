/*
 * Builds the application-level object graph: a builder collects an AppModule and an AppDependency,
 * and build() passes them with a NetworkModule to a private implementation that wires every
 * provider once in its constructor. Providers made from modules and factories are wrapped with
 * Cached.of, while the four that read from AppDependency are not, so each of their get() calls
 * asks the dependency again. All providers feed one BundleFactory provider, and getComponent()
 * returns what it yields as a ComponentImpl.
 */
package app.di;

import ui.swipe.ClientConfig;
import ui.swipe.DefaultValueFactory;
import ui.swipe.DispatcherFactory;
import ui.swipe.RepositoryFactory;
import ui.swipe.ResourceConfig;

import android.app.Application;

import java.util.Map;

import app.di.factory.BundleFactory;
import app.di.factory.ComponentImpl;

import modules.AppModule;
import modules.AppModuleFactory;
import modules.CacheFactory;
import modules.NetworkModule;

import providers.Provider;

import support.Cached;
import support.Require;

public abstract class AppComponent {

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    public static final class AppComponentBuilder {

        private AppModule appModule;
        private NetworkModule networkModule;
        private AppDependency dependency;

        private AppComponentBuilder() {
        }

        /**
         * appModule and dependency must be set before this call. No setter exists for
         * networkModule, so the first build() creates a new NetworkModule and stores it in the
         * field, and a later build() on the same builder reuses that instance while still creating
         * a new graph.
         */
        public AppGraph build() {
            Require.builderRequirement(appModule, AppModule.class);
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            Require.builderRequirement(dependency, AppDependency.class);
            return new AppComponentImpl(appModule, networkModule, dependency);
        }

        /**
         * Returns this builder so calls chain, e.g.
         * builder().setAppModule(m).setDependency(d).build().
         */
        public AppComponentBuilder setAppModule(final AppModule module) {
            this.appModule = (AppModule) Require.notNull(module);
            return this;
        }

        public AppComponentBuilder setDependency(final AppDependency dependency) {
            this.dependency = (AppDependency) Require.notNull(dependency);
            return this;
        }
    }

    private static final class AppComponentImpl implements AppGraph {

        private final AppComponentImpl self = this;
        private Provider moduleProvider;
        private Provider mapProvider;
        private Provider cacheProvider;
        private Provider applicationProvider;
        private Provider repositoryProvider;
        private Provider dispatcherProvider;
        private Provider configProvider;
        private Provider serviceProvider;
        private Provider injectorProvider;

        private AppComponentImpl(final AppModule appModule,
                                 final NetworkModule networkModule,
                                 final AppDependency dependency) {
            initialize(appModule, networkModule, dependency);
        }

        private void initialize(final AppModule appModule,
                                final NetworkModule networkModule,
                                final AppDependency dependency) {
            this.moduleProvider = Cached.of(AppModuleFactory.create(appModule));

            this.mapProvider = new MapProvider(dependency);

            // applicationProvider is assigned inside this expression, so the same
            // ApplicationProvider instance goes to CacheFactory here and to BundleFactory below;
            // the field must be set before that later call reads it.
            this.cacheProvider = Cached.of(CacheFactory.create(networkModule, this.applicationProvider =
                    new ApplicationProvider(dependency)));

            // Depends on cacheProvider, so it has to come after the cache line.
            this.repositoryProvider = Cached.of(RepositoryFactory.create(this.cacheProvider));

            this.configProvider = new ConfigProvider(dependency);

            this.serviceProvider = new ServiceProvider(dependency);

            this.dispatcherProvider = Cached.of(DispatcherFactory.create());

            // Reads the current field values of the other providers, so all of them must be
            // assigned by now; the two DefaultValueFactory.create() calls are separate calls
            // giving two arguments.
            this.injectorProvider = Cached.of(BundleFactory
                    .create(moduleProvider, mapProvider, repositoryProvider, DefaultValueFactory.create(),
                            DefaultValueFactory.create(), configProvider, applicationProvider, serviceProvider, dispatcherProvider));
        }

        @Override
        public ComponentImpl getComponent() {
            return (ComponentImpl) injectorProvider.get();
        }

        /**
         * Reads the map from AppDependency anew on every get() and keeps nothing between calls.
         */
        private static final class MapProvider implements Provider {

            private final AppDependency component;

            MapProvider(final AppDependency component) {
                this.component = component;
            }

            @Override
            public Map get() {
                return (Map) Require.notNullFromDependency(component.getMap());
            }
        }

        /**
         * Same pattern for the Application; this one instance is shared by the cache provider and
         * the BundleFactory provider.
         */
        private static final class ApplicationProvider implements Provider {

            private final AppDependency component;

            ApplicationProvider(final AppDependency component) {
                this.component = component;
            }

            @Override
            public Application get() {
                return (Application) Require.notNullFromDependency(component.getApplication());
            }
        }

        /**
         * Same pattern for the ResourceConfig, which goes only to BundleFactory.
         */
        private static final class ConfigProvider implements Provider {

            private final AppDependency component;

            ConfigProvider(final AppDependency component) {
                this.component = component;
            }

            @Override
            public ResourceConfig get() {
                return (ResourceConfig) Require.notNullFromDependency(component.getResourceConfig());
            }
        }

        /**
         * Same pattern for the dependency's ClientConfig, handed to BundleFactory as the
         * serviceProvider argument.
         */
        private static final class ServiceProvider implements Provider {

            private final AppDependency component;

            ServiceProvider(final AppDependency component) {
                this.component = component;
            }

            @Override
            public ClientConfig get() {
                return (ClientConfig) Require.notNullFromDependency(component.getClientConfig());
            }
        }
    }
}
