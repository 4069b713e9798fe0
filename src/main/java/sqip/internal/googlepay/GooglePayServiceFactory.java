/*
 * Makes the wallet-token nonce service for Dagger from the Retrofit its provider gives, so
 * GooglePayPresenter can post tokens.
 */
package sqip.internal.googlepay;

import javax.inject.Provider;

import dagger.internal.Factory;
import retrofit2.Retrofit;

public final class GooglePayServiceFactory implements Factory<GooglePayService> {
  private final Provider<Retrofit> retrofitProvider;

  public GooglePayServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static GooglePayServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new GooglePayServiceFactory(retrofitProvider);
  }

  @Override
  public GooglePayService get() {
    // Each get asks the provider again and builds a new service; nothing is cached here.
    return retrofitProvider.get().create(GooglePayService.class);
  }
}
