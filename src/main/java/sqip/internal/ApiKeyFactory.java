/*
 * Exposes StringSource.getApiBaseUrl() as an injectable String through one shared instance that
 * holds no state. get() and provide() both route through provideApiBaseUrl, so all three paths
 * apply the same null check.
 */
package sqip.internal;

import dagger.internal.Factory;

public final class ApiKeyFactory implements Factory<String> {

    private static final ApiKeyFactory INSTANCE = new ApiKeyFactory();

    public static ApiKeyFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Reads StringSource.getApiBaseUrl() on every call without caching. The value goes through
     * Preconditions.checkNotNull before it is returned.
     */
    public static String provideApiBaseUrl() {
        String apiBaseUrl = StringSource.getApiBaseUrl();
        // Dagger's Preconditions.checkNotNull throws NullPointerException with this message when
        // the value is null. A null base URL therefore surfaces here as an exception instead of
        // being handed to a caller.
        dagger.internal.Preconditions.checkNotNull(apiBaseUrl, "Cannot return null from a non-@Nullable "
                + "@Provides method");
        return apiBaseUrl;
    }

    @Override
    public String get() {
        return provideApiBaseUrl();
    }

    public static String provide() {
        return provideApiBaseUrl();
    }
}
