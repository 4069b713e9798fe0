package sqip.internal;

import android.app.Application;

import java.util.Locale;

import javax.inject.Provider;

/**
 * The components pass this factory directly as the InfoView provider. A new InfoView is built on
 * every get().
 */
public final class EnvironmentFactory implements dagger.internal.Factory<InfoView> {
    private final Provider<String> stringProvider;

    private final Provider<Locale> localeProvider;

    private final Provider<Application> applicationProvider;

    private final Provider<String> packageNameProvider;

    public EnvironmentFactory(
        Provider<String> stringProvider,
        Provider<Locale> localeProvider,
        Provider<Application> applicationProvider,
        Provider<String> packageNameProvider) {

        this.stringProvider = stringProvider;
        this.localeProvider = localeProvider;
        this.applicationProvider = applicationProvider;
        this.packageNameProvider = packageNameProvider;
    }

    @Override
    public InfoView get() {
        return provideEnvironment(
            stringProvider,
            localeProvider,
            applicationProvider,
            packageNameProvider);
    }

    public static EnvironmentFactory create(
        Provider<String> stringProvider,
        Provider<Locale> localeProvider,
        Provider<Application> applicationProvider,
        Provider<String> packageNameProvider) {

        return new EnvironmentFactory(
            stringProvider,
            localeProvider,
            applicationProvider,
            packageNameProvider);
    }

    /**
     * Three providers are resolved here, but localeProvider is handed on unresolved, so InfoView
     * receives the provider rather than a Locale snapshot. Both components supply appIdProvider
     * first and installIdProvider last. FeatureComponent.infoView() repeats this call order and
     * must stay in step.
     */
    public static InfoView provideEnvironment(
        Provider<String> stringProvider,
        Provider<Locale> localeProvider,
        Provider<Application> applicationProvider,
        Provider<String> packageNameProvider) {

        return new InfoView(
            stringProvider.get(),
            localeProvider,
            applicationProvider.get(),
            packageNameProvider.get());
    }
}
