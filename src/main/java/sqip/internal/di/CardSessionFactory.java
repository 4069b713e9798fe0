/*
 * Builds ResponseParser.CardSession objects from six providers: a response converter, a Service, a
 * connectivity checker, an event logger, an info view and Android Resources. get() hands the
 * stored providers to newInstance. newInstance calls get() on each one and passes the six results
 * straight to the CardSession constructor. Nothing is cached here, so each get() constructs a new
 * session unless the caller wraps the factory, as SqipComponent does with DoubleCheck.
 */
package sqip.internal.di;

import android.content.res.Resources;

import javax.inject.Provider;

import okhttp3.ResponseBody;

import dagger.internal.Factory;

import sqip.internal.ConnectivityChecker;
import sqip.internal.InfoView;
import sqip.internal.factory.EventLogger;

/**
 * Only the argument order below decides which value reaches which CardSession parameter, so keep
 * it.
 */
public final class CardSessionFactory implements Factory<ResponseParser.CardSession> {
  private final Provider<retrofit2.Converter<ResponseBody, ResponseModel>> responseConverterProvider;

  private final Provider<Service> serviceProvider;

  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<InfoView> infoViewProvider;

  private final Provider<Resources> resourcesProvider;

  public CardSessionFactory(Provider<retrofit2.Converter<ResponseBody, ResponseModel>> responseConverterProvider,
      Provider<Service> serviceProvider, Provider<ConnectivityChecker> connectivityCheckerProvider, Provider<EventLogger> eventLoggerProvider,
      Provider<InfoView> infoViewProvider, Provider<Resources> resourcesProvider) {
    this.responseConverterProvider = responseConverterProvider;
    this.serviceProvider = serviceProvider;
    this.connectivityCheckerProvider = connectivityCheckerProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.infoViewProvider = infoViewProvider;
    this.resourcesProvider = resourcesProvider;
  }

  /**
   * create and the constructor only store the providers and call none of them, so nothing is
   * resolved until get().
   */
  public static CardSessionFactory create(
      Provider<retrofit2.Converter<ResponseBody, ResponseModel>> responseConverterProvider,
      Provider<Service> serviceProvider, Provider<ConnectivityChecker> connectivityCheckerProvider, Provider<EventLogger> eventLoggerProvider,
      Provider<InfoView> infoViewProvider, Provider<Resources> resourcesProvider) {
    return new CardSessionFactory(responseConverterProvider, serviceProvider, connectivityCheckerProvider, eventLoggerProvider, infoViewProvider, resourcesProvider);
  }

  public static ResponseParser.CardSession newInstance(
      Provider<retrofit2.Converter<ResponseBody, ResponseModel>> responseConverterProvider, Provider<Service> serviceProvider,
      Provider<ConnectivityChecker> connectivityCheckerProvider, Provider<EventLogger> eventLoggerProvider, Provider<InfoView> infoViewProvider,
      Provider<Resources> resourcesProvider) {
    // Each provider's get() runs here, left to right in argument order, so any work a provider
    // defers happens during session creation rather than when the factory is made.
    return new ResponseParser.CardSession(responseConverterProvider.get(), serviceProvider.get(), connectivityCheckerProvider.get(), eventLoggerProvider.get(), infoViewProvider.get(), resourcesProvider.get());
  }

  @Override
  public ResponseParser.CardSession get() {
    // Passes the stored fields through the same static path that callers without an instance can
    // use directly.
    return newInstance(responseConverterProvider, serviceProvider, connectivityCheckerProvider, eventLoggerProvider, infoViewProvider, resourcesProvider);
  }
}
