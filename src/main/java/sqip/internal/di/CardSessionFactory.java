package sqip.internal.di;

import android.content.res.Resources;

import javax.inject.Provider;

import okhttp3.ResponseBody;

import dagger.internal.Factory;

import sqip.internal.ConnectivityChecker;
import sqip.internal.InfoView;
import sqip.internal.factory.EventLogger;

/**
 * Field names do not match their types: storeProvider supplies the ConnectivityChecker and
 * cardProvider the EventLogger. Only the argument order below decides which value reaches which
 * CardSession parameter, so keep it.
 */
public final class CardSessionFactory implements Factory<ResponseParser.CardSession> {
  private final Provider<retrofit2.Converter<ResponseBody, ResponseModel>> responseConverterProvider;

  private final Provider<Service> serviceProvider;

  private final Provider<ConnectivityChecker> storeProvider;

  private final Provider<EventLogger> cardProvider;

  private final Provider<InfoView> settingsProvider;

  private final Provider<Resources> resourcesProvider;

  public CardSessionFactory(Provider<retrofit2.Converter<ResponseBody, ResponseModel>> responseConverterProvider,
      Provider<Service> serviceProvider, Provider<ConnectivityChecker> storeProvider, Provider<EventLogger> cardProvider,
      Provider<InfoView> settingsProvider, Provider<Resources> resourcesProvider) {
    this.responseConverterProvider = responseConverterProvider;
    this.serviceProvider = serviceProvider;
    this.storeProvider = storeProvider;
    this.cardProvider = cardProvider;
    this.settingsProvider = settingsProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static CardSessionFactory create(
      Provider<retrofit2.Converter<ResponseBody, ResponseModel>> responseConverterProvider,
      Provider<Service> serviceProvider, Provider<ConnectivityChecker> storeProvider, Provider<EventLogger> cardProvider,
      Provider<InfoView> settingsProvider, Provider<Resources> resourcesProvider) {
    return new CardSessionFactory(responseConverterProvider, serviceProvider, storeProvider, cardProvider, settingsProvider, resourcesProvider);
  }

  /**
   * Each call builds a new CardSession and calls get() on all six providers from left to right, so
   * a provider that creates values yields fresh ones here.
   */
  public static ResponseParser.CardSession newInstance(
      Provider<retrofit2.Converter<ResponseBody, ResponseModel>> responseConverterProvider, Provider<Service> serviceProvider,
      Provider<ConnectivityChecker> storeProvider, Provider<EventLogger> cardProvider, Provider<InfoView> settingsProvider,
      Provider<Resources> resourcesProvider) {
    return new ResponseParser.CardSession(responseConverterProvider.get(), serviceProvider.get(), storeProvider.get(), cardProvider.get(), settingsProvider.get(), resourcesProvider.get());
  }

  @Override
  public ResponseParser.CardSession get() {
    return newInstance(responseConverterProvider, serviceProvider, storeProvider, cardProvider, settingsProvider, resourcesProvider);
  }
}
