package sqip.internal;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;

public final class RetrofitFactory implements Factory<retrofit2.Retrofit> {

  private final Provider<OkHttpClient> clientProvider;
  private final Provider<com.squareup.moshi.Moshi> encryptionKeysProvider;
  /**
   * This provider's value is used as apiKey. Several factories produce a String, so only the
   * wiring decides which one arrives here.
   */
  private final Provider<String> stringProvider;

  public RetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> encryptionKeysProvider, Provider<String> stringProvider) {
    this.clientProvider = clientProvider;
    this.encryptionKeysProvider = encryptionKeysProvider;
    this.stringProvider = stringProvider;
  }

  public static RetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> encryptionKeysProvider, Provider<String> stringProvider) {
    return new RetrofitFactory(clientProvider, encryptionKeysProvider, stringProvider);
  }

  public static retrofit2.Retrofit provideRetrofit(OkHttpClient client,
                                    com.squareup.moshi.Moshi encryptionKeys, String apiKey) {
    retrofit2.Retrofit retrofit = SqipModule.retrofit(client, encryptionKeys, apiKey);
    dagger.internal.Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }

  @Override
  public retrofit2.Retrofit get() {
    // Arguments are fetched in the order client, encryption keys, string. The resulting Retrofit also
    // feeds ConverterFactory.
    return provideRetrofit(clientProvider.get(), encryptionKeysProvider.get(),
        stringProvider.get());
  }

  public static retrofit2.Retrofit provideRetrofitFromProviders(
      Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> encryptionKeysProvider,
      Provider<String> stringProvider) {
    return provideRetrofit(clientProvider.get(), encryptionKeysProvider.get(),
        stringProvider.get());
  }
}
