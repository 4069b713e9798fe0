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
    private Provider<d.j.e.a.c_2> clientSetupProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<String> installIdProvider;
    private LocaleFactory localeProvider;
    private ConfigFactory interceptorChainProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<d.j.f.s> jsonProvider;
    private Provider<String> apiUrlProvider;
    private Provider<n.s> retrofitProvider;
    private Provider<n.f_2<ResponseBody, sqip.internal.verification.VerificationResponse>> responseConverterProvider;
    private Provider<sqip.internal.verification.PrimaryApi.Service> primaryServiceProvider;
    private Provider<sqip.internal.verification.SecondaryApi.Service> secondaryServiceProvider;
    private Provider<ConnectivityManager> connectivityManagerProvider;
    private ConnectivityCheckerFactory connectivityCheckerProvider;
    private ResourcesFactory resourcesProvider;
    private Provider<String> appIdProvider;
    private EnvironmentFactory infoViewProvider;
    private Provider<sqip.internal.verification.VerificationFlow.Controller> verificationControllerProvider;
    private Provider<sqip.internal.verification.VerificationState.Holder> verificationStateProvider;
    private Provider<String> serviceUrlProvider;
    private Provider<n.s> serviceRetrofitProvider;
    private Provider<sqip.internal.factory.Api> apiProvider;
    private Provider<ExecutorService> executorServiceProvider;
    private Provider<d.j.f.f_2<sqip.internal.factory.Callback>> callbackAdapterProvider;
    private AppConfigFactory configProvider;
    private Provider<sqip.internal.factory.Session.Presenter> presenterProvider;

    /**
     * Order matters here. Each factory keeps the provider reference it is handed, so a field must
     * be assigned before it is passed on. Moving a line below its first use would hand null to the
     * later factory.
     */
    private void initialize(Builder builder) {
        // ApplicationFactory.create() is called again wherever an application is needed rather
        // than kept in a field.
        clientSetupProvider = p.b.a_2.a(ClientSetupFactory.create(ApplicationFactory.create()));
        sharedPreferencesProvider = p.b.a_2.a(SharedPreferencesFactory.create(ApplicationFactory.create()));
        installIdProvider = p.b.a_2.a(InstallIdFactory.create(sharedPreferencesProvider));
        // The locale, interceptor chain, connectivity checker, resources, environment and app
        // config factories are stored without the p.b.a_2.a wrapping, so their get() runs on every
        // request. ConfigFactory and EnvironmentFactory build a new object each time.
        localeProvider = LocaleFactory.create(ApplicationFactory.create());
        interceptorChainProvider = ConfigFactory.create(installIdProvider, localeProvider);
        okHttpClientProvider = p.b.a_2.a(OkHttpClientFactory.create(clientSetupProvider, interceptorChainProvider,
                NetworkInterceptorFactory.create()));
        jsonProvider = p.b.a_2.a(JsonFactory.create());
        apiUrlProvider = p.b.a_2.a(ApiUrlFactory.create());
        // The verification converter and services use this Retrofit, built on apiUrlProvider.
        // serviceRetrofitProvider below reuses the same OkHttpClient and JSON providers but takes
        // serviceUrlProvider.
        retrofitProvider = p.b.a_2.a(ApiRetrofitFactory.create(okHttpClientProvider, jsonProvider, apiUrlProvider));
        responseConverterProvider = p.b.a_2.a(
                sqip.internal.verification.ResponseConverterFactory.create(retrofitProvider));
        primaryServiceProvider = p.b.a_2.a(sqip.internal.verification.PrimaryServiceFactory.create(retrofitProvider));
        secondaryServiceProvider = p.b.a_2.a(
                sqip.internal.verification.SecondaryServiceFactory.create(retrofitProvider));
        connectivityManagerProvider = p.b.a_2.a(ConnectivityManagerFactory.create(ApplicationFactory.create()));
        connectivityCheckerProvider = ConnectivityCheckerFactory.create(connectivityManagerProvider);
        resourcesProvider = ResourcesFactory.create(ApplicationFactory.create());
        appIdProvider = p.b.a_2.a(AppIdFactory.create(ApplicationFactory.create()));
        // The first argument is appIdProvider and the fourth is installIdProvider, in the same
        // order FeatureComponent uses when it builds InfoView by hand.
        infoViewProvider = EnvironmentFactory.create(appIdProvider, localeProvider, ApplicationFactory.create(),
                installIdProvider);
        verificationControllerProvider = p.b.a_2.a(sqip.internal.verification.VerificationControllerFactory.create(
                responseConverterProvider, primaryServiceProvider, secondaryServiceProvider,
                connectivityCheckerProvider, resourcesProvider, infoViewProvider));
        verificationStateProvider = p.b.a_2.a(sqip.internal.verification.VerificationStateFactory.create());
        serviceUrlProvider = p.b.a_2.a(ServiceUrlFactory.create());
        serviceRetrofitProvider = p.b.a_2.a(
                sqip.internal.factory.RetrofitFactory.create(okHttpClientProvider, jsonProvider, serviceUrlProvider));
        apiProvider = p.b.a_2.a(sqip.internal.factory.ApiFactory.create(serviceRetrofitProvider));
        executorServiceProvider = p.b.a_2.a(sqip.internal.factory.ExecutorFactory.create());
        callbackAdapterProvider = p.b.a_2.a(sqip.internal.factory.CallbackFactory.create(jsonProvider));
        configProvider = AppConfigFactory.create(ApplicationFactory.create());
        presenterProvider = p.b.a_2.a(sqip.internal.factory.PresenterFactory.create(apiProvider,
                executorServiceProvider, callbackAdapterProvider, resourcesProvider, configProvider, localeProvider,
                installIdProvider));
        // The two raw casts drop the generic types, so the compiler does not check these two
        // arguments against VerifierFactory.create.
        verifierProvider = p.b.a_2.a(sqip.internal.verification.VerifierFactory.create(
                (Provider) verificationControllerProvider, verificationStateProvider, (Provider) presenterProvider,
                resourcesProvider));
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each instance runs initialize and builds its own provider fields, so no provider field is
     * shared between two components.
     */
    private VerificationComponent(Builder builder) {
        initialize(builder);
    }

    @Override
    public sqip.internal.verification.Verifier getVerifier() {
        return verifierProvider.get();
    }

    public static final class Builder {
        public VerifierComponent build() {
            return new VerificationComponent(this);
        }

        /**
         * Private, so builder() is the only way to obtain a Builder.
         */
        private Builder() {
        }
    }
}
