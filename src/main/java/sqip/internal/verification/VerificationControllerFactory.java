/*
 * Builds VerificationFlow.Controller for Dagger from six providers: the error-body converter, the
 * create and update verification clients, the connectivity checker, the resources and InfoView.
 * The providers are kept rather than their values, so nothing is fetched until get runs.
 */
package sqip.internal.verification;

import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import sqip.internal.ConnectivityChecker;
import sqip.internal.InfoView;
import sqip.internal.verification.create.CreateVerificationApi;
import sqip.internal.verification.update.UpdateVerificationApi;

public final class VerificationControllerFactory implements Factory<VerificationFlow.Controller> {
  /**
   * Each provider is read only inside get, once for each controller built.
   */
  private final Provider<Converter<ResponseBody, VerificationResponse>> converterProvider;
  private final Provider<CreateVerificationApi> createApiProvider;
  private final Provider<UpdateVerificationApi> updateApiProvider;
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;
  private final Provider<Resources> resourcesProvider;
  private final Provider<InfoView> infoViewProvider;

  public VerificationControllerFactory(Provider<Converter<ResponseBody, VerificationResponse>> converterProvider,
      Provider<CreateVerificationApi> createApiProvider, Provider<UpdateVerificationApi> updateApiProvider,
      Provider<ConnectivityChecker> connectivityCheckerProvider, Provider<Resources> resourcesProvider,
      Provider<InfoView> infoViewProvider) {
    this.converterProvider = converterProvider;
    this.createApiProvider = createApiProvider;
    this.updateApiProvider = updateApiProvider;
    this.connectivityCheckerProvider = connectivityCheckerProvider;
    this.resourcesProvider = resourcesProvider;
    this.infoViewProvider = infoViewProvider;
  }

  /**
   * Forwards to the constructor with the providers in the same order.
   */
  public static VerificationControllerFactory create(
      Provider<Converter<ResponseBody, VerificationResponse>> converterProvider,
      Provider<CreateVerificationApi> createApiProvider, Provider<UpdateVerificationApi> updateApiProvider,
      Provider<ConnectivityChecker> connectivityCheckerProvider, Provider<Resources> resourcesProvider,
      Provider<InfoView> infoViewProvider) {
    return new VerificationControllerFactory(converterProvider, createApiProvider, updateApiProvider,
        connectivityCheckerProvider, resourcesProvider, infoViewProvider);
  }

  @Override
  public VerificationFlow.Controller get() {
    // Each get calls every provider once and builds a new Controller. The arguments follow the
    // Controller's parameter order: converter, create client, update client, connectivity checker,
    // resources, InfoView.
    return new VerificationFlow.Controller(converterProvider.get(), createApiProvider.get(),
        updateApiProvider.get(), connectivityCheckerProvider.get(), resourcesProvider.get(),
        infoViewProvider.get());
  }
}
