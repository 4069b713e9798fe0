package sqip.internal;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;

public final class RetrofitFactory implements Factory<retrofit2.Retrofit> {

  private final Provider<OkHttpClient> clientProvider;
  private final Provider<com.squareup.moshi.Moshi> moshiProvider;
  /**
   * This provider's value is used as baseUrl. Several factories produce a String, so only the
   * wiring decides which one arrives here.
   */
  private final Provider<String> baseUrlProvider;

  public RetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<String> baseUrlProvider) {
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  public static RetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<String> baseUrlProvider) {
    return new RetrofitFactory(clientProvider, moshiProvider, baseUrlProvider);
  }

  public static retrofit2.Retrofit provideRetrofit(OkHttpClient client,
                                    com.squareup.moshi.Moshi moshi, String baseUrl) {
    retrofit2.Retrofit retrofit = SqipModule.retrofit(client, moshi, baseUrl);
    dagger.internal.Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }

  @Override
  public retrofit2.Retrofit get() {
    // Arguments are fetched in the order client, Moshi, base URL. The resulting Retrofit also
    // feeds ConverterFactory.
    return provideRetrofit(clientProvider.get(), moshiProvider.get(),
        baseUrlProvider.get());
  }

  public static retrofit2.Retrofit provideRetrofitFromProviders(
      Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider,
      Provider<String> baseUrlProvider) {
    return provideRetrofit(clientProvider.get(), moshiProvider.get(),
        baseUrlProvider.get());
  }
}
