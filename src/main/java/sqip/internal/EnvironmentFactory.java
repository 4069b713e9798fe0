/*
 * Dagger factory for InfoView that holds four providers and, on each get(), builds a fresh
 * InfoView through the static provideInfoView. The app id, application and install id are resolved
 * to values at that moment. The Locale provider is handed over unresolved, so InfoView decides
 * when the locale is read. VerificationComponent stores this factory unwrapped, so every request
 * for it produces a new InfoView.
 */
package sqip.internal;

import android.app.Application;

import java.util.Locale;

import javax.inject.Provider;

public final class EnvironmentFactory implements dagger.internal.Factory<InfoView> {
    private final Provider<String> appIdProvider;

    private final Provider<Locale> localeProvider;

    private final Provider<Application> applicationProvider;

    private final Provider<String> installIdProvider;

    public EnvironmentFactory(
        Provider<String> appIdProvider,
        Provider<Locale> localeProvider,
        Provider<Application> applicationProvider,
        Provider<String> installIdProvider) {

        this.appIdProvider = appIdProvider;
        this.localeProvider = localeProvider;
        this.applicationProvider = applicationProvider;
        this.installIdProvider = installIdProvider;
    }

    @Override
    public InfoView get() {
        return provideInfoView(
            appIdProvider,
            localeProvider,
            applicationProvider,
            installIdProvider);
    }

    public static EnvironmentFactory create(
        Provider<String> appIdProvider,
        Provider<Locale> localeProvider,
        Provider<Application> applicationProvider,
        Provider<String> installIdProvider) {

        return new EnvironmentFactory(
            appIdProvider,
            localeProvider,
            applicationProvider,
            installIdProvider);
    }

    public static InfoView provideInfoView(
        Provider<String> appIdProvider,
        Provider<Locale> localeProvider,
        Provider<Application> applicationProvider,
        Provider<String> installIdProvider) {

        // Argument order must match the InfoView constructor; app id and install id are both
        // String, so swapping them would still compile.
        return new InfoView(
            appIdProvider.get(),
            localeProvider,
            applicationProvider.get(),
            installIdProvider.get());
    }
}
