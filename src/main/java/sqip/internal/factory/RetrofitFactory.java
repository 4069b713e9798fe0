package sqip.internal.factory;

import javax.inject.Provider;

import n.s;

import okhttp3.OkHttpClient;

/**
 * In VerificationComponent this builds the service Retrofit. It shares the OkHttpClient and JSON
 * providers with ApiRetrofitFactory but takes serviceUrlProvider as the endpoint.
 */
public final class RetrofitFactory implements p.b.b_2<s> {
    private final Provider<OkHttpClient> httpClientProvider;

    private final Provider<d.j.f.s> converterProvider;

    private final Provider<String> endpointProvider;

    public RetrofitFactory(
        Provider<OkHttpClient> httpClientProvider,
        Provider<d.j.f.s> converterProvider,
        Provider<String> endpointProvider) {

        this.httpClientProvider = httpClientProvider;
        this.converterProvider = converterProvider;
        this.endpointProvider = endpointProvider;
    }

    @Override
    public s get() {
        return provideRetrofit(httpClientProvider, converterProvider, endpointProvider);
    }

    public static RetrofitFactory create(
        Provider<OkHttpClient> httpClientProvider,
        Provider<d.j.f.s> converterProvider,
        Provider<String> endpointProvider) {

        return new RetrofitFactory(httpClientProvider, converterProvider, endpointProvider);
    }

    /**
     * All three providers are resolved on each call, then passed to the overload below.
     */
    public static s provideRetrofit(
        Provider<OkHttpClient> httpClientProvider,
        Provider<d.j.f.s> converterProvider,
        Provider<String> endpointProvider) {

        return provideRetrofit(httpClientProvider.get(), converterProvider.get(), endpointProvider.get());
    }

    /**
     * Arguments reach AppModule.provideRetrofit in the order client, converter, endpoint. Swapping
     * the converter and endpoint types would not compile, but swapping two String endpoints at the
     * call site would.
     */
    public static s provideRetrofit(
        OkHttpClient httpClient, d.j.f.s converter, String endpoint) {

        s retrofit = AppModule.provideRetrofit(httpClient, converter, endpoint);
        p.b.c_2.a(retrofit, "Cannot return null from a non-@Nullable @Provides method");
        return retrofit;
    }
}
