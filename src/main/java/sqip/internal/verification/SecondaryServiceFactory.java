/*
 * Makes, for Dagger, the verifications API client that VerificationFlow.Controller uses to send
 * challenge updates, built from the Retrofit its provider gives.
 */
package sqip.internal.verification;

import javax.inject.Provider;

import dagger.internal.Factory;
import retrofit2.Retrofit;
import sqip.internal.verification.update.UpdateVerificationApi;

public final class SecondaryServiceFactory implements Factory<UpdateVerificationApi> {
  private final Provider<Retrofit> retrofitProvider;

  public SecondaryServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static SecondaryServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new SecondaryServiceFactory(retrofitProvider);
  }

  @Override
  public UpdateVerificationApi get() {
    // Each get asks the provider for Retrofit again and builds a new client; nothing is cached
    // here.
    return retrofitProvider.get().create(UpdateVerificationApi.class);
  }
}
