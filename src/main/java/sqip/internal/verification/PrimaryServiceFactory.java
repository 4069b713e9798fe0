/*
 * Makes, for Dagger, the verifications API client that VerificationFlow.Controller uses to create
 * verifications, built from the Retrofit its provider gives.
 */
package sqip.internal.verification;

import javax.inject.Provider;

import dagger.internal.Factory;
import retrofit2.Retrofit;
import sqip.internal.verification.create.CreateVerificationApi;

public final class PrimaryServiceFactory implements Factory<CreateVerificationApi> {
  private final Provider<Retrofit> retrofitProvider;

  public PrimaryServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static PrimaryServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new PrimaryServiceFactory(retrofitProvider);
  }

  @Override
  public CreateVerificationApi get() {
    // Each get asks the provider for Retrofit again and builds a new client; nothing is cached
    // here.
    return retrofitProvider.get().create(CreateVerificationApi.class);
  }
}
