/*
 * Wires the object graph behind the payment controller and exposes two entry points,
 * getStateNotifier and getController. initialize creates every provider in dependency order: HTTP
 * client, JSON library and the two Retrofit instances first, then the converter, Service, Api and
 * logging pieces, and last the card session, presenter and state notifier built on them. Most
 * providers are wrapped in DoubleCheck.provider, so each of them builds its value once per
 * component and reuses it. The locale, config, connectivity checker, resources, config loader and
 * info view factories are left unwrapped, so this class caches none of their values.
 */
package sqip.internal.di;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import dagger.internal.DoubleCheck;

import sqip.internal.AnalyticsFactory;
import sqip.internal.ApiKeyFactory;
import sqip.internal.ApplicationFactory;
import sqip.internal.ClientStateFactory;
import sqip.internal.ConfigFactory;
import sqip.internal.ConfigLoaderFactory;
import sqip.internal.ConnectivityManagerFactory;
import sqip.internal.ConverterFactory;
import sqip.internal.EncryptionKeysFactory;
import sqip.internal.EnvironmentFactory;
import sqip.internal.HttpClientSetup;
import sqip.internal.LocaleFactory;
import sqip.internal.NetworkMonitorFactory;
import sqip.internal.OkHttpClientFactory;
import sqip.internal.Presenter;
import sqip.internal.PreferenceStringFactory;
import sqip.internal.PreferencesFactory;
import sqip.internal.ResourcesFactory;
import sqip.internal.ServiceLocatorFactory;
import sqip.internal.StateNotifier;
import sqip.internal.StoredStringFactory;
import sqip.internal.StringProviderFactory;
import sqip.internal.factory.ApiFactory;
import sqip.internal.factory.Callback;
import sqip.internal.factory.CallbackFactory;
import sqip.internal.factory.EventLogger;
import sqip.internal.factory.ExecutorFactory;
import sqip.internal.factory.Api;
import sqip.internal.factory.PresenterFactory;
import sqip.internal.factory.RetrofitFactory;

public final class SqipComponent implements AppModule {
  private Provider<HttpClientSetup> clientSetupProvider;

  private Provider<SharedPreferences> preferencesProvider;

  private Provider<String> installIdProvider;

  private LocaleFactory localeProvider;

  private ConfigFactory interceptorChainProvider;

  private Provider<OkHttpClient> okHttpProvider;

  private Provider<com.squareup.moshi.Moshi> jsonLibProvider;

  private Provider<String> apiUrlProvider;

  private Provider<retrofit2.Retrofit> retrofitProvider;

  private Provider<retrofit2.Converter<ResponseBody, ResponseModel>> responseConverterProvider;

  private Provider<Service> serviceProvider;

  private Provider<ConnectivityManager> connectivityProvider;

  private NetworkMonitorFactory connectivityCheckerProvider;

  private Provider<String> serviceUrlProvider;

  private Provider<retrofit2.Retrofit> serviceRetrofitProvider;

  private Provider<Api> apiProvider;

  private Provider<ExecutorService> executorProvider;

  private Provider<com.squareup.moshi.JsonAdapter<Callback>> callbackAdapterProvider;

  private ResourcesFactory resourcesProvider;

  private ConfigLoaderFactory configProvider;

  /**
   * Holds a sqip.internal.factory.Session.Presenter provider built from the Api, executor,
   * callback adapter, resources, config, locale and install id providers. The same object feeds
   * the card session, the presenter and the state notifier.
   */
  private Provider<sqip.internal.factory.Session.Presenter> eventLoggerProvider;

  private Provider<String> appIdProvider;

  private EnvironmentFactory infoViewProvider;

  private Provider<ResponseParser.CardSession> cardSessionProvider;

  private Provider<Presenter> paymentControllerProvider;

  private Provider<StateNotifier> stateNotifierProvider;

  /**
   * Each line reads fields set by earlier lines, so moving one above the providers it uses would
   * pass null into that factory's create. The builder argument is not read.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.clientSetupProvider = DoubleCheck.provider(ServiceLocatorFactory.create(ApplicationFactory.getInstance()));
    this.preferencesProvider = DoubleCheck.provider(PreferencesFactory.create(ApplicationFactory.getInstance()));
    // The install id comes from the cached SharedPreferences provider. It is then shared by the
    // config, presenter and environment factories, so all of them see the same cached string.
    this.installIdProvider = DoubleCheck.provider(PreferenceStringFactory.create(preferencesProvider));
    this.localeProvider = LocaleFactory.create(ApplicationFactory.getInstance());
    this.interceptorChainProvider = ConfigFactory.create(installIdProvider, localeProvider);
    // One cached OkHttpClient is shared by both Retrofit providers, so whatever
    // clientSetupProvider and interceptorChainProvider configure applies to both.
    this.okHttpProvider = DoubleCheck.provider(OkHttpClientFactory.create(clientSetupProvider, interceptorChainProvider, ClientStateFactory.getInstance()));
    // Yields the single Moshi instance used by both Retrofit builders and by the callback adapter.
    this.jsonLibProvider = DoubleCheck.provider(EncryptionKeysFactory.getInstance());
    this.apiUrlProvider = DoubleCheck.provider(ApiKeyFactory.getInstance());
    // This is fully qualified because the imported RetrofitFactory is the sqip.internal.factory
    // one used for serviceRetrofitProvider below. This one takes apiUrlProvider and that one takes
    // serviceUrlProvider, and both yield a Retrofit.
    this.retrofitProvider =
        DoubleCheck.provider(sqip.internal.RetrofitFactory.create(okHttpProvider, jsonLibProvider, apiUrlProvider));
    // The converter and the Service both come from the Retrofit built on apiUrlProvider, while
    // apiProvider comes from the one built on serviceUrlProvider.
    this.responseConverterProvider = DoubleCheck.provider(ConverterFactory.create(retrofitProvider));
    this.serviceProvider = DoubleCheck.provider(ServiceFactory.create(retrofitProvider));
    this.connectivityProvider = DoubleCheck.provider(ConnectivityManagerFactory.create(ApplicationFactory.getInstance()));
    this.connectivityCheckerProvider = NetworkMonitorFactory.create(connectivityProvider);
    this.serviceUrlProvider = DoubleCheck.provider(StringProviderFactory.getInstance());
    this.serviceRetrofitProvider = DoubleCheck.provider(RetrofitFactory.create(okHttpProvider, jsonLibProvider, serviceUrlProvider));
    this.apiProvider = DoubleCheck.provider(ApiFactory.create(serviceRetrofitProvider));
    // One cached ExecutorService per component, handed only to the Session.Presenter factory.
    this.executorProvider = DoubleCheck.provider(ExecutorFactory.create());
    this.callbackAdapterProvider = DoubleCheck.provider(CallbackFactory.create(jsonLibProvider));
    this.resourcesProvider = ResourcesFactory.create(ApplicationFactory.getInstance());
    this.configProvider = ConfigLoaderFactory.create(ApplicationFactory.getInstance());
    this.eventLoggerProvider =
        DoubleCheck.provider(PresenterFactory.create(apiProvider, executorProvider, callbackAdapterProvider, resourcesProvider, configProvider, localeProvider, installIdProvider));
    this.appIdProvider = DoubleCheck.provider(StoredStringFactory.create(ApplicationFactory.getInstance()));
    this.infoViewProvider = EnvironmentFactory.create(appIdProvider, localeProvider, ApplicationFactory.getInstance(), installIdProvider);
    // Raw casts let eventLoggerProvider stand in where Provider<EventLogger> is declared.
    // Generics go unchecked here, so a mismatch would surface only when the value is used.
    // connectivityCheckerProvider, infoViewProvider and resourcesProvider serve directly as the
    // ConnectivityChecker, InfoView and Resources providers.
    this.cardSessionProvider = DoubleCheck.provider(CardSessionFactory.create(responseConverterProvider, serviceProvider, connectivityCheckerProvider, (Provider) eventLoggerProvider, infoViewProvider, resourcesProvider));
    // The qualified name picks sqip.internal.PresenterFactory, not the imported
    // sqip.internal.factory.PresenterFactory that built eventLoggerProvider.
    this.paymentControllerProvider = DoubleCheck.provider(sqip.internal.PresenterFactory.create((Provider) cardSessionProvider, (Provider) eventLoggerProvider, resourcesProvider));
    // The notifier is given only the Session.Presenter provider, not cardSessionProvider.
    this.stateNotifierProvider = DoubleCheck.provider(AnalyticsFactory.create((Provider) eventLoggerProvider));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public StateNotifier getStateNotifier() {
    // The call goes through DoubleCheck, so repeated calls on one component return the same
    // StateNotifier.
    return stateNotifierProvider.get();
  }

  /**
   * Only Builder.build() reaches this constructor, and all wiring happens here, so every provider
   * is set before getStateNotifier or getController can run.
   */
  private SqipComponent(Builder builder) {
    initialize(builder);
  }

  @Override
  public Presenter getController() {
    // Cached the same way as the notifier. The first call builds the whole chain behind the
    // presenter, including the CardSession, Service and Retrofit instances.
    return paymentControllerProvider.get();
  }

  /**
   * Each build() creates a separate component with its own cached instances, so two builds give
   * two OkHttpClients and two presenters.
   */
  public static final class Builder {
    private Builder() {
    }

    /**
     * Returns the component typed as AppModule, so callers reach it only through that interface.
     */
    public AppModule build() {
      return new SqipComponent(this);
    }
  }
}
