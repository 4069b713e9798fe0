package sqip.internal;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import p.b.b_2;

public final class RetrofitFactory implements b_2<n.s> {

  private final Provider<OkHttpClient> clientProvider;
  private final Provider<d.j.f.s> encryptionKeysProvider;
  /**
   * This provider's value is used as apiKey. Several factories produce a String, so only the
   * wiring decides which one arrives here.
   */
  private final Provider<String> stringProvider;

  public RetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<d.j.f.s> encryptionKeysProvider, Provider<String> stringProvider) {
    this.clientProvider = clientProvider;
    this.encryptionKeysProvider = encryptionKeysProvider;
    this.stringProvider = stringProvider;
  }

  public static RetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<d.j.f.s> encryptionKeysProvider, Provider<String> stringProvider) {
    return new RetrofitFactory(clientProvider, encryptionKeysProvider, stringProvider);
  }

  public static n.s provideRetrofit(OkHttpClient client,
                                    d.j.f.s encryptionKeys, String apiKey) {
    n.s retrofit = SqipModule.retrofit(client, encryptionKeys, apiKey);
    p.b.c_2.a(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }

  @Override
  public n.s get() {
    // Arguments are fetched in the order client, encryption keys, string. The resulting n.s also
    // feeds ConverterFactory.
    return provideRetrofit(clientProvider.get(), encryptionKeysProvider.get(),
        stringProvider.get());
  }

  public static n.s provideRetrofitFromProviders(
      Provider<OkHttpClient> clientProvider,
      Provider<d.j.f.s> encryptionKeysProvider,
      Provider<String> stringProvider) {
    return provideRetrofit(clientProvider.get(), encryptionKeysProvider.get(),
        stringProvider.get());
  }
}
