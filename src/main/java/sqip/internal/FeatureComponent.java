/*
 * Builds the object graph behind the Google Pay flow and hands out GooglePayPresenter instances.
 * initialize wires a chain of providers: shared preferences feed the install id, and the install
 * id and locale feed the interceptor chain. That chain and the client setup feed the OkHttpClient,
 * which with the JSON and API URL providers feeds Retrofit, from which the Google Pay converter
 * and service are built. Most links are wrapped in DoubleCheck.provider, so each is created once
 * per component and then reused. getComponent assembles a new presenter on each call from those
 * cached parts plus freshly built helpers.
 */
package sqip.internal;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * Component that implements {@link GooglePayComponent} and creates the objects of the Google Pay flow.
 */
public final class FeatureComponent implements GooglePayComponent {
    private Provider<HttpClientSetup> clientSetupProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<String> installIdProvider;
    private LocaleFactory localeProvider;
    private ConfigFactory interceptorChainProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<com.squareup.moshi.Moshi> jsonProvider;
    private Provider<String> apiUrlProvider;
    private Provider<retrofit2.Retrofit> retrofitProvider;
    private Provider<retrofit2.Converter<ResponseBody, sqip.internal.googlepay.GooglePayResult>> googlePayConverterProvider;
    private Provider<sqip.internal.googlepay.GooglePayService> googlePayServiceProvider;
    private Provider<ConnectivityManager> connectivityManagerProvider;
    private Provider<String> appIdProvider;

    /**
     * Assignments must stay in dependency order: each create call captures the field's value at
     * that moment, so moving a line above the field it uses would store null and fail only later,
     * when get() is first called.
     */
    private void initialize(Builder builder) {
        clientSetupProvider = dagger.internal.DoubleCheck.provider(ServiceLocatorFactory.create(ApplicationFactory.create()));
        sharedPreferencesProvider = dagger.internal.DoubleCheck.provider(PreferencesFactory.create(ApplicationFactory.create()));
        installIdProvider = dagger.internal.DoubleCheck.provider(PreferenceStringFactory.create(sharedPreferencesProvider));
        // Not wrapped in DoubleCheck, so each get() on it runs LocaleFactory again instead of
        // returning a cached Locale.
        localeProvider = LocaleFactory.create(ApplicationFactory.create());
        interceptorChainProvider = ConfigFactory.create(installIdProvider, localeProvider);
        okHttpClientProvider = dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(clientSetupProvider, interceptorChainProvider,
                ClientStateFactory.getInstance()));
        jsonProvider = dagger.internal.DoubleCheck.provider(EncryptionKeysFactory.getInstance());
        apiUrlProvider = dagger.internal.DoubleCheck.provider(ApiKeyFactory.getInstance());
        retrofitProvider = dagger.internal.DoubleCheck.provider(RetrofitFactory.create(okHttpClientProvider, jsonProvider, apiUrlProvider));
        googlePayConverterProvider = dagger.internal.DoubleCheck.provider(GooglePayConverterFactory.create(retrofitProvider));
        googlePayServiceProvider = dagger.internal.DoubleCheck.provider(sqip.internal.googlepay.GooglePayServiceFactory.create(retrofitProvider));
        connectivityManagerProvider = dagger.internal.DoubleCheck.provider(ConnectivityManagerFactory.create(ApplicationFactory.create()));
        appIdProvider = dagger.internal.DoubleCheck.provider(StoredStringFactory.create(ApplicationFactory.create()));
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mirrors EnvironmentFactory.provideInfoView argument for argument: app id, the locale
     * provider itself rather than a resolved Locale, the application, then the install id.
     */
    private InfoView infoView() {
        return new InfoView(appIdProvider.get(), localeProvider, ApplicationFactory.provideApplication(),
                installIdProvider.get());
    }

    /**
     * A new ConnectivityChecker per call, but all of them share the one memoized
     * ConnectivityManager.
     */
    private ConnectivityChecker connectivityChecker() {
        return new ConnectivityChecker(connectivityManagerProvider.get());
    }

    private Resources resources() {
        return ResourcesFactory.provideResources(ApplicationFactory.provideApplication());
    }

    private FeatureComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Each call returns a new presenter; the converter and service are the same instances across
     * calls, while the connectivity checker, resources lookup and InfoView are produced anew.
     */
    @Override
    public sqip.internal.googlepay.GooglePay.GooglePayPresenter getComponent() {
        return new sqip.internal.googlepay.GooglePay.GooglePayPresenter(googlePayConverterProvider.get(),
                googlePayServiceProvider.get(), connectivityChecker(), resources(), infoView());
    }

    public static final class Builder {
        public GooglePayComponent build() {
            return new FeatureComponent(this);
        }

        private Builder() {
        }
    }
}
