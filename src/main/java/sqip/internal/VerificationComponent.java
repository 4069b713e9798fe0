/*
 * Builds the object graph behind verification and exposes a single Verifier through getVerifier.
 * initialize wires the same HTTP stack as the Google Pay component: install id and locale go into
 * an interceptor chain, then OkHttpClient, JSON and URL go into Retrofit. From that Retrofit it
 * derives a response converter plus two verification services, which with connectivity, resources
 * and InfoView form the verification controller. A second Retrofit on another endpoint provider,
 * sharing the same client and JSON providers, backs the Api used by the Session presenter, which
 * joins the controller and verification state in the Verifier. Because the Verifier provider is
 * memoized, every getVerifier call on one component returns the same instance.
 */
package sqip.internal;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * Dependency injection component that wires up the providers needed to build the
 * {@link sqip.internal.verification.Verifier}.
 */
public final class VerificationComponent implements VerifierComponent {
    private Provider<sqip.internal.verification.Verifier> verifierProvider;
    private Provider<HttpClientSetup> clientSetupProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<String> installIdProvider;
    private LocaleFactory localeProvider;
    private ConfigFactory interceptorChainProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<com.squareup.moshi.Moshi> jsonProvider;
    private Provider<String> apiUrlProvider;
    private Provider<retrofit2.Retrofit> retrofitProvider;
    private Provider<retrofit2.Converter<ResponseBody, sqip.internal.verification.VerificationResponse>> responseConverterProvider;
    private Provider<sqip.internal.verification.create.CreateVerificationApi> primaryServiceProvider;
    private Provider<sqip.internal.verification.update.UpdateVerificationApi> secondaryServiceProvider;
    private Provider<ConnectivityManager> connectivityManagerProvider;
    private NetworkMonitorFactory connectivityCheckerProvider;
    private ResourcesFactory resourcesProvider;
    private Provider<String> appIdProvider;
    private EnvironmentFactory infoViewProvider;
    private Provider<sqip.internal.verification.VerificationFlow.Controller> verificationControllerProvider;
    private Provider<sqip.internal.verification.VerificationState.Holder> verificationStateProvider;
    private Provider<String> serviceUrlProvider;
    private Provider<retrofit2.Retrofit> serviceRetrofitProvider;
    private Provider<sqip.internal.factory.Api> apiProvider;
    private Provider<ExecutorService> executorServiceProvider;
    private Provider<com.squareup.moshi.JsonAdapter<sqip.internal.factory.Callback>> callbackAdapterProvider;
    private ConfigLoaderFactory configProvider;
    private Provider<sqip.internal.factory.Session.Presenter> presenterProvider;

    /**
     * Order is a hard requirement: every create call receives a field's current value, so a field
     * used before its assignment would be captured as null and break only when that provider is
     * first resolved.
     */
    private void initialize(Builder builder) {
        clientSetupProvider = dagger.internal.DoubleCheck.provider(ServiceLocatorFactory.create(ApplicationFactory.create()));
        sharedPreferencesProvider = dagger.internal.DoubleCheck.provider(PreferencesFactory.create(ApplicationFactory.create()));
        // Memoized, so the install id is derived from the shared preferences once and the same
        // string then goes to the interceptor chain, InfoView and presenter.
        installIdProvider = dagger.internal.DoubleCheck.provider(PreferenceStringFactory.create(sharedPreferencesProvider));
        // The locale, interceptor chain, connectivity checker, resources, environment and app
        // config factories are stored without the DoubleCheck.provider wrapping, so their get() runs on every
        // request. ConfigFactory and EnvironmentFactory build a new object each time.
        localeProvider = LocaleFactory.create(ApplicationFactory.create());
        interceptorChainProvider = ConfigFactory.create(installIdProvider, localeProvider);
        okHttpClientProvider = dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(clientSetupProvider, interceptorChainProvider,
                ClientStateFactory.getInstance()));
        jsonProvider = dagger.internal.DoubleCheck.provider(EncryptionKeysFactory.getInstance());
        apiUrlProvider = dagger.internal.DoubleCheck.provider(ApiKeyFactory.getInstance());
        // Retrofit for the apiUrlProvider endpoint; the converter and both verification services
        // below are all built from this one instance.
        retrofitProvider = dagger.internal.DoubleCheck.provider(RetrofitFactory.create(okHttpClientProvider, jsonProvider, apiUrlProvider));
        responseConverterProvider = dagger.internal.DoubleCheck.provider(
                sqip.internal.verification.ResponseConverterFactory.create(retrofitProvider));
        primaryServiceProvider = dagger.internal.DoubleCheck.provider(sqip.internal.verification.PrimaryServiceFactory.create(retrofitProvider));
        secondaryServiceProvider = dagger.internal.DoubleCheck.provider(
                sqip.internal.verification.SecondaryServiceFactory.create(retrofitProvider));
        connectivityManagerProvider = dagger.internal.DoubleCheck.provider(ConnectivityManagerFactory.create(ApplicationFactory.create()));
        // Unwrapped, unlike connectivityManagerProvider, so each request runs
        // NetworkMonitorFactory against the one cached ConnectivityManager.
        connectivityCheckerProvider = NetworkMonitorFactory.create(connectivityManagerProvider);
        resourcesProvider = ResourcesFactory.create(ApplicationFactory.create());
        appIdProvider = dagger.internal.DoubleCheck.provider(StoredStringFactory.create(ApplicationFactory.create()));
        infoViewProvider = EnvironmentFactory.create(appIdProvider, localeProvider, ApplicationFactory.create(),
                installIdProvider);
        // One controller per component; the state holder below is a separate memoized object, and
        // both go to the Verifier.
        verificationControllerProvider = dagger.internal.DoubleCheck.provider(sqip.internal.verification.VerificationControllerFactory.create(
                responseConverterProvider, primaryServiceProvider, secondaryServiceProvider,
                connectivityCheckerProvider, resourcesProvider, infoViewProvider));
        verificationStateProvider = dagger.internal.DoubleCheck.provider(sqip.internal.verification.VerificationStateFactory.create());
        // Endpoint for the second Retrofit, so the Session Api's base URL comes from a different
        // provider than that of the verification services, though both reuse the same OkHttpClient
        // and JSON provider.
        serviceUrlProvider = dagger.internal.DoubleCheck.provider(StringProviderFactory.getInstance());
        serviceRetrofitProvider = dagger.internal.DoubleCheck.provider(
                sqip.internal.factory.RetrofitFactory.create(okHttpClientProvider, jsonProvider, serviceUrlProvider));
        apiProvider = dagger.internal.DoubleCheck.provider(sqip.internal.factory.ApiFactory.create(serviceRetrofitProvider));
        executorServiceProvider = dagger.internal.DoubleCheck.provider(sqip.internal.factory.ExecutorFactory.create());
        callbackAdapterProvider = dagger.internal.DoubleCheck.provider(sqip.internal.factory.CallbackFactory.create(jsonProvider));
        configProvider = ConfigLoaderFactory.create(ApplicationFactory.create());
        // Memoized, so the single Session presenter is the one passed to the Verifier; the install
        // id and locale providers here are the same fields that feed the interceptor chain.
        presenterProvider = dagger.internal.DoubleCheck.provider(sqip.internal.factory.PresenterFactory.create(apiProvider,
                executorServiceProvider, callbackAdapterProvider, resourcesProvider, configProvider, localeProvider,
                installIdProvider));
        // The raw cast drops the generic type, so the compiler does not check this argument
        // against VerifierFactory.create.
        verifierProvider = dagger.internal.DoubleCheck.provider(sqip.internal.verification.VerifierFactory.create(
                verificationControllerProvider, verificationStateProvider, (Provider) presenterProvider,
                resourcesProvider));
    }

    /**
     * Each build() makes an independent component with its own memoized instances, so two
     * components yield two different Verifiers.
     */
    public static Builder builder() {
        return new Builder();
    }

    private VerificationComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Built lazily on the first call through DoubleCheck; later calls return that instance.
     */
    @Override
    public sqip.internal.verification.Verifier getVerifier() {
        return verifierProvider.get();
    }

    public static final class Builder {
        public VerifierComponent build() {
            return new VerificationComponent(this);
        }

        private Builder() {
        }
    }
}
