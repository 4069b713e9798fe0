package sqip.internal.factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

/**
 * In VerificationComponent the provider passed here is jsonProvider. The adapter comes from
 * AppModule.provideCallback.
 */
public final class CallbackFactory implements dagger.internal.Factory<com.squareup.moshi.JsonAdapter<Callback>> {
    private final Provider<Moshi> serviceProvider;

    public CallbackFactory(Provider<Moshi> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public com.squareup.moshi.JsonAdapter<Callback> get() {
        return provideCallback(serviceProvider);
    }

    public static CallbackFactory create(Provider<Moshi> serviceProvider) {
        return new CallbackFactory(serviceProvider);
    }

    /**
     * Resolves the provider on every call, then delegates to the overload below.
     */
    public static com.squareup.moshi.JsonAdapter<Callback> provideCallback(Provider<Moshi> serviceProvider) {
        return provideCallback(serviceProvider.get());
    }

    /**
     * AppModule's result passes through Preconditions.checkNotNull before it is returned.
     */
    public static com.squareup.moshi.JsonAdapter<Callback> provideCallback(Moshi service) {
        com.squareup.moshi.JsonAdapter<Callback> adapter = AppModule.provideCallback(service);
        dagger.internal.Preconditions.checkNotNull(adapter, "Cannot return null from a non-@Nullable @Provides method");
        return adapter;
    }
}
