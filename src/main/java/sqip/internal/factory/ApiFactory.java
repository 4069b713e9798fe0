/*
 * Dagger factory that obtains the Api from AppModule using a Retrofit instance. The Provider
 * overload resolves Retrofit and delegates to the Retrofit overload, which rejects a null result.
 */
package sqip.internal.factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiFactory implements dagger.internal.Factory<Api> {
    private final Provider<Retrofit> retrofitProvider;

    public ApiFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public Api get() {
        return provideApi(retrofitProvider);
    }

    public static ApiFactory create(Provider<Retrofit> retrofitProvider) {
        return new ApiFactory(retrofitProvider);
    }

    public static Api provideApi(Provider<Retrofit> retrofitProvider) {
        return provideApi(retrofitProvider.get());
    }

    public static Api provideApi(Retrofit retrofit) {
        Api api = AppModule.provideApi(retrofit);
        // A null from AppModule makes this throw a NullPointerException with the given message
        // instead of returning null to the caller.
        dagger.internal.Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
        return api;
    }
}
