package sqip.internal.di;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import p.b.a_2;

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
import sqip.internal.PaymentController;
import sqip.internal.PreferenceStringFactory;
import sqip.internal.PreferencesFactory;
import sqip.internal.ResourcesFactory;
import sqip.internal.ServiceLocatorFactory;
import sqip.internal.StateNotifier;
import sqip.internal.StoredStringFactory;
import sqip.internal.StringProviderFactory;
import sqip.internal.factory.ApiFactory;
import sqip.internal.factory.BrandResult;
import sqip.internal.factory.CallbackFactory;
import sqip.internal.factory.EventLogger;
import sqip.internal.factory.ExecutorFactory;
import sqip.internal.factory.NonceFactory;
import sqip.internal.factory.PresenterFactory;
import sqip.internal.factory.RetrofitFactory;

public final class SqipComponent implements AppModule {
  private Provider<d.j.e.a.c_2> cardApiProvider;

  private Provider<SharedPreferences> preferencesProvider;

  private Provider<String> storeIdProvider;

  private LocaleFactory sharedConfig;

  private ConfigFactory settingsHolder;

  private Provider<OkHttpClient> okHttpProvider;

  private Provider<d.j.f.s> jsonLibProvider;

  private Provider<String> localeProvider;

  private Provider<n.s> baseUrlProvider;

  private Provider<n.f_2<ResponseBody, ResponseModel>> responseConverterProvider;

  private Provider<Service> serviceProvider;

  private Provider<ConnectivityManager> connectivityProvider;

  private NetworkMonitorFactory networkFactory;

  private Provider<String> randomProvider;

  private Provider<n.s> nonceSourceProvider;

  private Provider<NonceFactory> nonceFactoryProvider;

  private Provider<ExecutorService> executorProvider;

  private Provider<d.j.f.f_2<BrandResult>> cardBrandProvider;

  private ResourcesFactory uuidGenerator;

  private ConfigLoaderFactory timestampProvider;

  private Provider<EventLogger.Tokenizer> cardTokenizerProvider;

  private Provider<String> sessionIdProvider;

  private EnvironmentFactory cardFactory;

  private Provider<ResponseParser.CardSession> cardSessionProvider;

  private Provider<PaymentController> paymentControllerProvider;

  private Provider<StateNotifier> routerProvider;

  /**
   * Order matters here. Each create call reads a field's current value, so a provider must be
   * assigned above the line that passes it, and moving a line up would pass null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.cardApiProvider = a_2.a(ServiceLocatorFactory.create(ApplicationFactory.getInstance()));
    this.preferencesProvider = a_2.a(PreferencesFactory.create(ApplicationFactory.getInstance()));
    this.storeIdProvider = a_2.a(PreferenceStringFactory.create(preferencesProvider));
    this.sharedConfig = LocaleFactory.create(ApplicationFactory.getInstance());
    this.settingsHolder = ConfigFactory.create(storeIdProvider, sharedConfig);
    this.okHttpProvider = a_2.a(OkHttpClientFactory.create(cardApiProvider, settingsHolder, ClientStateFactory.getInstance()));
    this.jsonLibProvider = a_2.a(EncryptionKeysFactory.getInstance());
    this.localeProvider = a_2.a(ApiKeyFactory.getInstance());
    // This is fully qualified because the imported RetrofitFactory is the sqip.internal.factory
    // one used for nonceSourceProvider below. This one takes localeProvider and that one takes
    // randomProvider, and both yield an n.s.
    this.baseUrlProvider =
        a_2.a(sqip.internal.RetrofitFactory.create(okHttpProvider, jsonLibProvider, localeProvider));
    this.responseConverterProvider = a_2.a(ConverterFactory.create(baseUrlProvider));
    this.serviceProvider = a_2.a(ServiceFactory.create(baseUrlProvider));
    this.connectivityProvider = a_2.a(ConnectivityManagerFactory.create(ApplicationFactory.getInstance()));
    this.networkFactory = NetworkMonitorFactory.create(connectivityProvider);
    this.randomProvider = a_2.a(StringProviderFactory.getInstance());
    this.nonceSourceProvider = a_2.a(RetrofitFactory.create(okHttpProvider, jsonLibProvider, randomProvider));
    this.nonceFactoryProvider = a_2.a(ApiFactory.provideApi(nonceSourceProvider));
    this.executorProvider = a_2.a(ExecutorFactory.create());
    this.cardBrandProvider = a_2.a(CallbackFactory.provideCallback(jsonLibProvider));
    this.uuidGenerator = ResourcesFactory.create(ApplicationFactory.getInstance());
    this.timestampProvider = ConfigLoaderFactory.create(ApplicationFactory.getInstance());
    this.cardTokenizerProvider =
        a_2.a(PresenterFactory.create(nonceFactoryProvider, executorProvider, cardBrandProvider, uuidGenerator, timestampProvider, sharedConfig, storeIdProvider));
    this.sessionIdProvider = a_2.a(StoredStringFactory.create(ApplicationFactory.getInstance()));
    this.cardFactory = EnvironmentFactory.create(sessionIdProvider, sharedConfig, ApplicationFactory.getInstance(), storeIdProvider);
    // Raw casts let cardTokenizerProvider stand in where Provider<EventLogger> is declared.
    // Generics go unchecked here, so a mismatch would surface only when the value is used.
    // networkFactory, cardFactory and uuidGenerator serve directly as the ConnectivityChecker,
    // Settings and Resources providers.
    this.cardSessionProvider = a_2.a(CardSessionFactory.create(responseConverterProvider, serviceProvider, networkFactory, (Provider) cardTokenizerProvider, cardFactory, uuidGenerator));
    // The qualified name picks sqip.internal.PresenterFactory, not the imported
    // sqip.internal.factory.PresenterFactory that built cardTokenizerProvider.
    this.paymentControllerProvider = a_2.a(sqip.internal.PresenterFactory.create((Provider) cardSessionProvider, (Provider) cardTokenizerProvider, uuidGenerator));
    this.routerProvider = a_2.a(AnalyticsFactory.create((Provider) cardTokenizerProvider));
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
  public PaymentController getController() {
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
