package sqip.internal.factory;

import d.j.f.s;

import javax.inject.Provider;

/**
 * In VerificationComponent the provider passed here is jsonProvider. The adapter comes from
 * AppModule.provideCallback.
 */
public final class CallbackFactory implements p.b.b_2<d.j.f.f_2<Callback>> {
    private final Provider<s> serviceProvider;

    public CallbackFactory(Provider<s> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public d.j.f.f_2<Callback> get() {
        return provideCallback(serviceProvider);
    }

    public static CallbackFactory create(Provider<s> serviceProvider) {
        return new CallbackFactory(serviceProvider);
    }

    /**
     * Resolves the provider on every call, then delegates to the overload below.
     */
    public static d.j.f.f_2<Callback> provideCallback(Provider<s> serviceProvider) {
        return provideCallback(serviceProvider.get());
    }

    /**
     * AppModule's result passes through p.b.c_2.a before it is returned.
     */
    public static d.j.f.f_2<Callback> provideCallback(s service) {
        d.j.f.f_2<Callback> adapter = AppModule.provideCallback(service);
        p.b.c_2.a(adapter, "Cannot return null from a non-@Nullable @Provides method");
        return adapter;
    }
}
