package sqip.internal;

import dagger.internal.Factory;

public final class ApiKeyFactory implements Factory<String> {

    private static final ApiKeyFactory INSTANCE = new ApiKeyFactory();

    public static ApiKeyFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Reads StringSource.getApiKey() on every call without caching. The value goes through
     * Preconditions.checkNotNull before it is returned.
     */
    public static String provideApiKey() {
        String apiKey = StringSource.getApiKey();
        dagger.internal.Preconditions.checkNotNull(apiKey, "Cannot return null from a non-@Nullable "
                + "@Provides method");
        return apiKey;
    }

    @Override
    public String get() {
        return provideApiKey();
    }

    public static String provide() {
        return provideApiKey();
    }
}
