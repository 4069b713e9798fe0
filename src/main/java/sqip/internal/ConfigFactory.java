package sqip.internal;

import java.util.Locale;

import javax.inject.Provider;

/**
 * The components store this factory unwrapped, so each get() builds a new InterceptorChain.
 */
public final class ConfigFactory implements dagger.internal.Factory<InterceptorChain> {
    private final Provider<String> stringProvider;

    private final Provider<Locale> localeProvider;

    public ConfigFactory(
      Provider<String> stringProvider, Provider<Locale> localeProvider) {

        this.stringProvider = stringProvider;
        this.localeProvider = localeProvider;
    }

    @Override
    public InterceptorChain get() {
        return provideConfig(
            stringProvider,
            localeProvider);
    }

    public static ConfigFactory create(
      Provider<String> stringProvider, Provider<Locale> localeProvider) {

        return new ConfigFactory(
         stringProvider,  localeProvider);
    }

    /**
     * Both providers are resolved at call time, so the chain carries the string and Locale current
     * at that moment. The string goes first; in both components it is the install id.
     */
    public static InterceptorChain provideConfig(
    Provider<String>   stringProvider,
    Provider<Locale>   localeProvider) {

        return new InterceptorChain(
         stringProvider.get(),  localeProvider.get());
    }
}
