/*
 * Supplies a GzipRequestInterceptor through one shared factory instance. Each get() builds a new
 * interceptor, so callers never share an instance, and no null check is needed after new.
 */
package sqip.internal;

import dagger.internal.Factory;

public final class ClientStateFactory implements Factory<GzipRequestInterceptor> {

    private static final ClientStateFactory INSTANCE = new ClientStateFactory();

    public static ClientStateFactory getInstance() {
        return INSTANCE;
    }

    public static GzipRequestInterceptor provideGzipRequestInterceptor() {
        return new GzipRequestInterceptor();
    }

    @Override
    public GzipRequestInterceptor get() {
        return provideGzipRequestInterceptor();
    }
}
