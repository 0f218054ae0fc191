package app.di.factory;

import android.app.Application;

import java.util.Map;

import inject.Provider;

import ui.swipe.ClientConfig;
import ui.swipe.ExecutorProvider;
import ui.swipe.ResourceConfig;
import ui.swipe.SettingsStore;
import ui.swipe.ThemeConfig;

import config.AppConfig;

/**
 * Provider that builds a new ComponentImpl on every get(). Each of the nine providers is resolved
 * only when get() runs, never at construction.
 */
public final class BundleFactory implements Provider {
    private final Provider primary;
    private final Provider options;
    private final Provider settings;
    private final Provider client;
    private final Provider fallbackClient;
    private final Provider resources;
    private final Provider application;
    private final Provider dispatcher;
    private final Provider logger;

    /**
     * Keep the argument order. Each provider goes into the field at the same position, and get()
     * casts it to the type build expects in that slot.
     */
    public BundleFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9) {
        this.primary = provider;
        this.options = provider2;
        this.settings = provider3;
        this.client = provider4;
        this.fallbackClient = provider5;
        this.resources = provider6;
        this.application = provider7;
        this.dispatcher = provider8;
        this.logger = provider9;
    }

    public static BundleFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9) {
        return new BundleFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9);
    }

    public static ComponentImpl build(AppConfig appConfig, Map map, ThemeConfig themeConfig, ExecutorProvider executorProvider, ExecutorProvider executorProvider2, ResourceConfig resourceConfig, Application application, ClientConfig clientConfig, SettingsStore settingsStore) {
        return new ComponentImpl(appConfig, map, themeConfig, executorProvider, executorProvider2, resourceConfig, application, clientConfig, settingsStore);
    }

    @Override // inject.Provider
    public ComponentImpl get() {
        // The casts, not the field names, decide what each provider must supply; for example,
        // dispatcher must yield a ClientConfig and logger a SettingsStore. A wrong type throws
        // ClassCastException here.
        return build((AppConfig) this.primary.get(), (Map) this.options.get(), (ThemeConfig) this.settings.get(), (ExecutorProvider) this.client.get(), (ExecutorProvider) this.fallbackClient.get(), (ResourceConfig) this.resources.get(), (Application) this.application.get(), (ClientConfig) this.dispatcher.get(), (SettingsStore) this.logger.get());
    }
}
