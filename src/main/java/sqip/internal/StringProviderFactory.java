package sqip.internal;

import dagger.internal.Factory;

/**
 * Stateless, so one shared INSTANCE serves every caller.
 */
public final class StringProviderFactory implements Factory<String> {

    private static final StringProviderFactory INSTANCE = new StringProviderFactory();

    public static StringProviderFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Reads StringSource.getEventsBaseUrl() on each call and caches nothing. The value passes
     * through Preconditions.checkNotNull with a no-null message first.
     */
    public static String provideEventsBaseUrl() {
        String eventsBaseUrl = StringSource.getEventsBaseUrl();
        dagger.internal.Preconditions.checkNotNull(eventsBaseUrl, "Cannot return null from a non-@Nullable "
                + "@Provides method");
        return eventsBaseUrl;
    }

    @Override
    public String get() {
        return provideEventsBaseUrl();
    }

    public static String provide() {
        return provideEventsBaseUrl();
    }
}
