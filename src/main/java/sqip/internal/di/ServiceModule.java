/*
 * Makes the card nonce Service from the Retrofit it is given.
 */
package sqip.internal.di;

import retrofit2.Retrofit;

public final class ServiceModule {
  private ServiceModule() {
  }

  public static Service provideService(Retrofit retrofit) {
    return retrofit.create(Service.class);
  }
}
