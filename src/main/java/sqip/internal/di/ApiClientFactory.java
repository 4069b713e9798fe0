package sqip.internal.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiClientFactory implements Factory<Service> {
  private final Provider<retrofit2.Retrofit> sourceProvider;

  public ApiClientFactory(Provider<retrofit2.Retrofit> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static ApiClientFactory create(Provider<retrofit2.Retrofit> sourceProvider) {
    return new ApiClientFactory(sourceProvider);
  }

  public static Service provideInstance(Provider<retrofit2.Retrofit> sourceProvider) {
    return provide(sourceProvider.get());
  }

  /**
   * Each get() calls ServiceModule.provideService again with a freshly fetched source, and the
   * result goes through Preconditions.checkNotNull before the caller sees it.
   */
  public static Service provide(retrofit2.Retrofit source) {
    return Preconditions.checkNotNull(ServiceModule.provideService(source),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Service get() {
    return provideInstance(sourceProvider);
  }
}
