package sqip.internal.di;

import javax.inject.Provider;

import p.b.Factory;
import p.b.Preconditions;

public final class ApiClientFactory implements Factory<ApiClient> {
  private final Provider<n.s> sourceProvider;

  public ApiClientFactory(Provider<n.s> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static ApiClientFactory create(Provider<n.s> sourceProvider) {
    return new ApiClientFactory(sourceProvider);
  }

  public static ApiClient provideInstance(Provider<n.s> sourceProvider) {
    return provide(sourceProvider.get());
  }

  /**
   * Each get() calls ApiClientModule.provideApiClient again with a freshly fetched source, and the
   * result goes through Preconditions.checkNotNull before the caller sees it.
   */
  public static ApiClient provide(n.s source) {
    return Preconditions.checkNotNull(ApiClientModule.provideApiClient(source),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ApiClient get() {
    return provideInstance(sourceProvider);
  }
}
