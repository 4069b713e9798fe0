/*
 * Dagger factory for the JSON adapter of Callback: get() resolves the Moshi provider and passes
 * the resulting Moshi to AppModule.provideCallback, with no caching here. VerificationComponent
 * supplies the memoized JSON provider and wraps this factory in DoubleCheck, so the adapter is
 * built once per component.
 */
package sqip.internal.factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class CallbackFactory implements dagger.internal.Factory<com.squareup.moshi.JsonAdapter<Callback>> {
    private final Provider<Moshi> moshiProvider;

    public CallbackFactory(Provider<Moshi> moshiProvider) {
        this.moshiProvider = moshiProvider;
    }

    @Override
    public com.squareup.moshi.JsonAdapter<Callback> get() {
        return provideCallback(moshiProvider);
    }

    public static CallbackFactory create(Provider<Moshi> moshiProvider) {
        return new CallbackFactory(moshiProvider);
    }

    public static com.squareup.moshi.JsonAdapter<Callback> provideCallback(Provider<Moshi> moshiProvider) {
        // Resolves Moshi first, so a failure in the Moshi provider surfaces here before AppModule
        // is reached.
        return provideCallback(moshiProvider.get());
    }

    /**
     * AppModule's result passes through Preconditions.checkNotNull before it is returned.
     */
    public static com.squareup.moshi.JsonAdapter<Callback> provideCallback(Moshi moshi) {
        com.squareup.moshi.JsonAdapter<Callback> adapter = AppModule.provideCallback(moshi);
        dagger.internal.Preconditions.checkNotNull(adapter, "Cannot return null from a non-@Nullable @Provides method");
        return adapter;
    }
}
