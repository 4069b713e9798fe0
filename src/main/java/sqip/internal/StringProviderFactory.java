package sqip.internal;

import p.b.b_2;

/**
 * Stateless, so one shared INSTANCE serves every caller.
 */
public final class StringProviderFactory implements b_2<String> {

    private static final StringProviderFactory INSTANCE = new StringProviderFactory();

    public static StringProviderFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Reads StringSource.getString() on each call and caches nothing. The value passes through
     * p.b.c_2.a with a no-null message first.
     */
    public static String provideString() {
        String string = StringSource.getString();
        p.b.c_2.a(string, "Cannot return null from a non-@Nullable "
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
