package sqip.internal.factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

/**
 * In VerificationComponent this builds the service Retrofit. It shares the OkHttpClient and JSON
 * providers with sqip.internal.RetrofitFactory but takes serviceUrlProvider as the endpoint.
 */
public final class RetrofitFactory implements dagger.internal.Factory<Retrofit> {
    private final Provider<OkHttpClient> httpClientProvider;

    private final Provider<com.squareup.moshi.Moshi> moshiProvider;

    private final Provider<String> endpointProvider;

    public RetrofitFactory(
        Provider<OkHttpClient> httpClientProvider,
        Provider<com.squareup.moshi.Moshi> moshiProvider,
        Provider<String> endpointProvider) {

        this.httpClientProvider = httpClientProvider;
        this.moshiProvider = moshiProvider;
        this.endpointProvider = endpointProvider;
    }

    @Override
    public Retrofit get() {
        return provideRetrofit(httpClientProvider, moshiProvider, endpointProvider);
    }

    public static RetrofitFactory create(
        Provider<OkHttpClient> httpClientProvider,
        Provider<com.squareup.moshi.Moshi> moshiProvider,
        Provider<String> endpointProvider) {

        return new RetrofitFactory(httpClientProvider, moshiProvider, endpointProvider);
    }

    /**
     * All three providers are resolved on each call, then passed to the overload below.
     */
    public static Retrofit provideRetrofit(
        Provider<OkHttpClient> httpClientProvider,
        Provider<com.squareup.moshi.Moshi> moshiProvider,
        Provider<String> endpointProvider) {

        return provideRetrofit(httpClientProvider.get(), moshiProvider.get(), endpointProvider.get());
    }

    /**
     * Arguments reach AppModule.provideRetrofit in the order client, Moshi, endpoint. Swapping
     * the Moshi and endpoint types would not compile, but swapping two String endpoints at the
     * call site would.
     */
    public static Retrofit provideRetrofit(
        OkHttpClient httpClient, com.squareup.moshi.Moshi moshi, String endpoint) {

        Retrofit retrofit = AppModule.provideRetrofit(httpClient, moshi, endpoint);
        dagger.internal.Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
        return retrofit;
    }
}
