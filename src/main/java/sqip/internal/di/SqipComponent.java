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
  private Provider<d.j.e.a.c_2> cardApiProvider;

  private Provider<SharedPreferences> preferencesProvider;

  private Provider<String> storeIdProvider;

  private LocaleFactory sharedConfig;

  private ConfigFactory settingsHolder;

  private Provider<OkHttpClient> okHttpProvider;

  private Provider<com.squareup.moshi.Moshi> jsonLibProvider;

  private Provider<String> localeProvider;

  private Provider<retrofit2.Retrofit> baseUrlProvider;

  private Provider<retrofit2.Converter<ResponseBody, ResponseModel>> responseConverterProvider;

  private Provider<Service> serviceProvider;

  private Provider<ConnectivityManager> connectivityProvider;

  private NetworkMonitorFactory networkFactory;

  private Provider<String> randomProvider;

  private Provider<retrofit2.Retrofit> nonceSourceProvider;

  private Provider<Api> nonceFactoryProvider;

  private Provider<ExecutorService> executorProvider;

  private Provider<com.squareup.moshi.JsonAdapter<Callback>> cardBrandProvider;

  private ResourcesFactory uuidGenerator;

  private ConfigLoaderFactory timestampProvider;

  private Provider<sqip.internal.factory.Session.Presenter> cardTokenizerProvider;

  private Provider<String> sessionIdProvider;

  private EnvironmentFactory cardFactory;

  private Provider<ResponseParser.CardSession> cardSessionProvider;

  private Provider<Presenter> paymentControllerProvider;

  private Provider<StateNotifier> routerProvider;

  /**
   * Order matters here. Each create call reads a field's current value, so a provider must be
   * assigned above the line that passes it, and moving a line up would pass null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.cardApiProvider = DoubleCheck.provider(ServiceLocatorFactory.create(ApplicationFactory.getInstance()));
    this.preferencesProvider = DoubleCheck.provider(PreferencesFactory.create(ApplicationFactory.getInstance()));
    this.storeIdProvider = DoubleCheck.provider(PreferenceStringFactory.create(preferencesProvider));
    this.sharedConfig = LocaleFactory.create(ApplicationFactory.getInstance());
    this.settingsHolder = ConfigFactory.create(storeIdProvider, sharedConfig);
    this.okHttpProvider = DoubleCheck.provider(OkHttpClientFactory.create(cardApiProvider, settingsHolder, ClientStateFactory.getInstance()));
    this.jsonLibProvider = DoubleCheck.provider(EncryptionKeysFactory.getInstance());
    this.localeProvider = DoubleCheck.provider(ApiKeyFactory.getInstance());
    // This is fully qualified because the imported RetrofitFactory is the sqip.internal.factory
    // one used for nonceSourceProvider below. This one takes localeProvider and that one takes
    // randomProvider, and both yield a Retrofit.
    this.baseUrlProvider =
        DoubleCheck.provider(sqip.internal.RetrofitFactory.create(okHttpProvider, jsonLibProvider, localeProvider));
    this.responseConverterProvider = DoubleCheck.provider(ConverterFactory.create(baseUrlProvider));
    this.serviceProvider = DoubleCheck.provider(ServiceFactory.create(baseUrlProvider));
    this.connectivityProvider = DoubleCheck.provider(ConnectivityManagerFactory.create(ApplicationFactory.getInstance()));
    this.networkFactory = NetworkMonitorFactory.create(connectivityProvider);
    this.randomProvider = DoubleCheck.provider(StringProviderFactory.getInstance());
    this.nonceSourceProvider = DoubleCheck.provider(RetrofitFactory.create(okHttpProvider, jsonLibProvider, randomProvider));
    this.nonceFactoryProvider = DoubleCheck.provider(ApiFactory.create(nonceSourceProvider));
    this.executorProvider = DoubleCheck.provider(ExecutorFactory.create());
    this.cardBrandProvider = DoubleCheck.provider(CallbackFactory.create(jsonLibProvider));
    this.uuidGenerator = ResourcesFactory.create(ApplicationFactory.getInstance());
    this.timestampProvider = ConfigLoaderFactory.create(ApplicationFactory.getInstance());
    this.cardTokenizerProvider =
        DoubleCheck.provider(PresenterFactory.create(nonceFactoryProvider, executorProvider, cardBrandProvider, uuidGenerator, timestampProvider, sharedConfig, storeIdProvider));
    this.sessionIdProvider = DoubleCheck.provider(StoredStringFactory.create(ApplicationFactory.getInstance()));
    this.cardFactory = EnvironmentFactory.create(sessionIdProvider, sharedConfig, ApplicationFactory.getInstance(), storeIdProvider);
    // Raw casts let cardTokenizerProvider stand in where Provider<EventLogger> is declared.
    // Generics go unchecked here, so a mismatch would surface only when the value is used.
    // networkFactory, cardFactory and uuidGenerator serve directly as the ConnectivityChecker,
    // InfoView and Resources providers.
    this.cardSessionProvider = DoubleCheck.provider(CardSessionFactory.create(responseConverterProvider, serviceProvider, networkFactory, (Provider) cardTokenizerProvider, cardFactory, uuidGenerator));
    // The qualified name picks sqip.internal.PresenterFactory, not the imported
    // sqip.internal.factory.PresenterFactory that built cardTokenizerProvider.
    this.paymentControllerProvider = DoubleCheck.provider(sqip.internal.PresenterFactory.create((Provider) cardSessionProvider, (Provider) cardTokenizerProvider, uuidGenerator));
    this.routerProvider = DoubleCheck.provider(AnalyticsFactory.create((Provider) cardTokenizerProvider));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public StateNotifier getRouter() {
    return routerProvider.get();
  }

  /**
   * Only Builder.build() reaches this constructor, and all wiring happens here, so every provider
   * is set before getRouter or getController can run.
   */
  private SqipComponent(Builder builder) {
    initialize(builder);
  }

  @Override
  public Presenter getController() {
    return paymentControllerProvider.get();
  }

  /**
   * The private constructor leaves builder() as the only way to get a Builder. build() takes no
   * settings and creates a new component on every call.
   */
  public static final class Builder {
    private Builder() {
    }

    public AppModule build() {
      return new SqipComponent(this);
    }
  }
}
