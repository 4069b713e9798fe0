package sqip.internal.factory;

import javax.inject.Provider;

import n.s;

/**
 * Takes serviceRetrofitProvider in VerificationComponent, so Api uses the Retrofit built on
 * serviceUrlProvider rather than apiUrlProvider.
 */
public final class ApiFactory implements p.b.b_2<Api> {
    private final Provider<s> retrofitProvider;

    public ApiFactory(Provider<s> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public Api get() {
        return provideApi(retrofitProvider);
    }

    public static ApiFactory create(Provider<s> retrofitProvider) {
        return new ApiFactory(retrofitProvider);
    }

    /**
     * The provider is resolved on every call before delegating.
     */
    public static Api provideApi(Provider<s> retrofitProvider) {
        return provideApi(retrofitProvider.get());
    }

    public static Api provideApi(s retrofit) {
        Api api = AppModule.provideApi(retrofit);
        p.b.c_2.a(api, "Cannot return null from a non-@Nullable @Provides method");
        return api;
    }
}
