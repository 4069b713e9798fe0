/*
 * Dagger factory that turns an install-id provider and a Locale provider into an InterceptorChain.
 * get(), create and the static provideInterceptorChain all lead to one construction, and each
 * get() builds a new chain instead of caching one. Both components pass a DoubleCheck-wrapped
 * install id, so that value stays fixed, while the locale factory they pass is unwrapped.
 */
package sqip.internal;

import java.util.Locale;

import javax.inject.Provider;

public final class ConfigFactory implements dagger.internal.Factory<InterceptorChain> {
    private final Provider<String> installIdProvider;

    private final Provider<Locale> localeProvider;

    public ConfigFactory(
      Provider<String> installIdProvider, Provider<Locale> localeProvider) {

        this.installIdProvider = installIdProvider;
        this.localeProvider = localeProvider;
    }

    @Override
    public InterceptorChain get() {
        return provideInterceptorChain(
            installIdProvider,
            localeProvider);
    }

    public static ConfigFactory create(
      Provider<String> installIdProvider, Provider<Locale> localeProvider) {

        return new ConfigFactory(
         installIdProvider,  localeProvider);
    }

    /**
     * Both providers are resolved at call time, so the chain carries the install id and Locale
     * current at that moment.
     */
    public static InterceptorChain provideInterceptorChain(
    Provider<String>   installIdProvider,
    Provider<Locale>   localeProvider) {

        return new InterceptorChain(
         installIdProvider.get(),  localeProvider.get());
    }
}
