package sqip.internal.di;

import javax.inject.Provider;

import p.b.Factory;
import p.b.Preconditions;

/**
 * Each get() calls ServiceModule.provideService again with a freshly fetched source, so whether
 * one Service is shared depends on how this factory is wrapped.
 */
public final class ServiceFactory implements Factory<Service> {
  private final Provider<n.s> sourceProvider;

  public ServiceFactory(Provider<n.s> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static ServiceFactory create(Provider<n.s> sourceProvider) {
    return new ServiceFactory(sourceProvider);
  }

  public static Service provideInstance(Provider<n.s> sourceProvider) {
    return provide(sourceProvider.get());
  }

  public static Service provide(n.s source) {
    return Preconditions.checkNotNull(ServiceModule.provideService(source),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Service get() {
    return provideInstance(sourceProvider);
  }
}
