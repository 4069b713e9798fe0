package sqip.internal.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls ServiceModule.provideService again with a freshly fetched source, so whether
 * one Service is shared depends on how this factory is wrapped.
 */
public final class ServiceFactory implements Factory<Service> {
  private final Provider<retrofit2.Retrofit> sourceProvider;

  public ServiceFactory(Provider<retrofit2.Retrofit> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static ServiceFactory create(Provider<retrofit2.Retrofit> sourceProvider) {
    return new ServiceFactory(sourceProvider);
  }

  public static Service provideInstance(Provider<retrofit2.Retrofit> sourceProvider) {
    return provide(sourceProvider.get());
  }

  public static Service provide(retrofit2.Retrofit source) {
    return Preconditions.checkNotNull(ServiceModule.provideService(source),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Service get() {
    return provideInstance(sourceProvider);
  }
}
