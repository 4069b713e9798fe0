package sqip.internal;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ConfigLoaderFactory implements Factory<ConfigLoader> {

    private final Provider<Application> applicationProvider;

    public ConfigLoaderFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ConfigLoaderFactory create(Provider<Application> applicationProvider) {
        return new ConfigLoaderFactory(applicationProvider);
    }

    @Override
    public ConfigLoader get() {
        return provideConfigLoaderFromProvider(applicationProvider);
    }

    /**
     * Builds a fresh ConfigLoader per call from the current Application. A new expression never
     * gives null, so unlike the sibling factories there is no Preconditions.checkNotNull step.
     */
    public static ConfigLoader provideConfigLoaderFromProvider(
            Provider<Application> applicationProvider
    ) {
        return new ConfigLoader(applicationProvider.get());
    }
}
