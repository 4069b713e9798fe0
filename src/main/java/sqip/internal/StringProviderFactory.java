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
     * Reads StringSource.getString() on each call and caches nothing. The value passes through
     * Preconditions.checkNotNull with a no-null message first.
     */
    public static String provideString() {
        String string = StringSource.getString();
        dagger.internal.Preconditions.checkNotNull(string, "Cannot return null from a non-@Nullable "
                + "@Provides method");
        return string;
    }

    @Override
    public String get() {
        return provideString();
    }

    public static String provide() {
        return provideString();
    }
}
