package sqip.internal.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiClientFactory implements Factory<Service> {
  private final Provider<retrofit2.Retrofit> retrofitProvider;

  public ApiClientFactory(Provider<retrofit2.Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static ApiClientFactory create(Provider<retrofit2.Retrofit> retrofitProvider) {
    return new ApiClientFactory(retrofitProvider);
  }

  public static Service provideInstance(Provider<retrofit2.Retrofit> retrofitProvider) {
    return provide(retrofitProvider.get());
  }

  /**
   * Each get() calls ServiceModule.provideService again with a freshly fetched Retrofit, and the
   * result goes through Preconditions.checkNotNull before the caller sees it.
   */
  public static Service provide(retrofit2.Retrofit retrofit) {
    return Preconditions.checkNotNull(ServiceModule.provideService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Service get() {
    return provideInstance(retrofitProvider);
  }
}
