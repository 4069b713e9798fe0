package sqip.internal.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls ServiceModule.provideService again with a freshly fetched Retrofit, so whether
 * one Service is shared depends on how this factory is wrapped.
 */
public final class ServiceFactory implements Factory<Service> {
  private final Provider<retrofit2.Retrofit> retrofitProvider;

  public ServiceFactory(Provider<retrofit2.Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static ServiceFactory create(Provider<retrofit2.Retrofit> retrofitProvider) {
    return new ServiceFactory(retrofitProvider);
  }

  public static Service provideInstance(Provider<retrofit2.Retrofit> retrofitProvider) {
    return provide(retrofitProvider.get());
  }

  public static Service provide(retrofit2.Retrofit retrofit) {
    return Preconditions.checkNotNull(ServiceModule.provideService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Service get() {
    return provideInstance(retrofitProvider);
  }
}
