/*
 * Dagger factory that assembles a Session.Presenter from seven providers covering the Api,
 * executor, Callback adapter, resources, config, locale and install id. The constructor and create
 * only store the providers, and nothing is resolved until get(), which delegates to the static
 * providePresenter. Because it keeps providers rather than values, the component can construct
 * this factory before any of those dependencies exist.
 */
package sqip.internal.factory;

import android.content.res.Resources;

import java.util.Locale;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import sqip.internal.ConfigLoader;

/**
 * get() builds a new Session.Presenter each time. VerificationComponent wraps this factory with
 * DoubleCheck.provider.
 */
public final class PresenterFactory implements dagger.internal.Factory<Session.Presenter> {
    /**
     * Every field is a Provider, so each get() decides afresh whether a dependency is shared or
     * new; that choice lies with the component that wrapped each provider.
     */
    private final Provider<Api> apiProvider;

    private final Provider<ExecutorService> executorProvider;

    private final Provider<com.squareup.moshi.JsonAdapter<Callback>> callbackProvider;

    private final Provider<Resources> resourcesProvider;

    private final Provider<ConfigLoader> configProvider;

    private final Provider<Locale> localeProvider;

    private final Provider<String> installIdProvider;

    /**
     * No argument is checked for null here; a null provider fails only when providePresenter calls
     * get() on it.
     */
    public PresenterFactory(
        Provider<Api> apiProvider,
        Provider<ExecutorService> executorProvider,
        Provider<com.squareup.moshi.JsonAdapter<Callback>> callbackProvider,
        Provider<Resources> resourcesProvider,
        Provider<ConfigLoader> configProvider,
        Provider<Locale> localeProvider,
        Provider<String> installIdProvider) {

        this.apiProvider = apiProvider;
        this.executorProvider = executorProvider;
        this.callbackProvider = callbackProvider;
        this.resourcesProvider = resourcesProvider;
        this.configProvider = configProvider;
        this.localeProvider = localeProvider;
        this.installIdProvider = installIdProvider;
    }

    @Override
    public Session.Presenter get() {
        return providePresenter(
            apiProvider,
            executorProvider,
            callbackProvider,
            resourcesProvider,
            configProvider,
            localeProvider,
            installIdProvider);
    }

    /**
     * Same as the constructor; the static form is what VerificationComponent calls while wiring.
     */
    public static PresenterFactory create(
        Provider<Api> apiProvider,
        Provider<ExecutorService> executorProvider,
        Provider<com.squareup.moshi.JsonAdapter<Callback>> callbackProvider,
        Provider<Resources> resourcesProvider,
        Provider<ConfigLoader> configProvider,
        Provider<Locale> localeProvider,
        Provider<String> installIdProvider) {

        return new PresenterFactory(
            apiProvider,
            executorProvider,
            callbackProvider,
            resourcesProvider,
            configProvider,
            localeProvider,
            installIdProvider);
    }

    /**
     * All seven providers are resolved on every call, in the order the Session.Presenter
     * constructor takes them. In VerificationComponent resources, config and locale come from
     * unwrapped factories, so each call fetches them again.
     */
    public static Session.Presenter providePresenter(
        Provider<Api> apiProvider,
        Provider<ExecutorService> executorProvider,
        Provider<com.squareup.moshi.JsonAdapter<Callback>> callbackProvider,
        Provider<Resources> resourcesProvider,
        Provider<ConfigLoader> configProvider,
        Provider<Locale> localeProvider,
        Provider<String> installIdProvider) {

        // Providers are resolved left to right, so a failing provider stops construction after the
        // earlier ones have run; the memoized Api, executor and adapter keep those results for the
        // next attempt.
        return new Session.Presenter(
            apiProvider.get(),
            executorProvider.get(),
            callbackProvider.get(),
            resourcesProvider.get(),
            configProvider.get(),
            localeProvider.get(),
            installIdProvider.get());
    }
}
