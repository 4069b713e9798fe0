/*
 * Assembles an OkHttpClient by handing three injected parts, an HttpClientSetup, an
 * InterceptorChain and a GzipRequestInterceptor, to SqipModule.okHttpClient. The instance method
 * get() uses the stored providers; the static provideOkHttpClientFromProviders uses providers
 * passed in. Both end in provideOkHttpClient, where the null check lives. Nothing is cached, so
 * each call produces whatever client SqipModule returns for that call.
 */
package sqip.internal;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {

    /**
     * All three provider fields are final and assigned once in the constructor. They are the
     * factory's only state.
     */
    private final Provider<HttpClientSetup> clientSetupProvider;
    private final Provider<InterceptorChain> interceptorProvider;
    private final Provider<GzipRequestInterceptor> gzipInterceptorProvider;

    public OkHttpClientFactory(Provider<HttpClientSetup> clientSetupProvider,
                               Provider<InterceptorChain> interceptorProvider,
                               Provider<GzipRequestInterceptor> gzipInterceptorProvider) {
        this.clientSetupProvider = clientSetupProvider;
        this.interceptorProvider = interceptorProvider;
        this.gzipInterceptorProvider = gzipInterceptorProvider;
    }

    public static OkHttpClientFactory create(Provider<HttpClientSetup> clientSetupProvider,
                                             Provider<InterceptorChain> interceptorProvider,
                                             Provider<GzipRequestInterceptor> gzipInterceptorProvider) {
        return new OkHttpClientFactory(clientSetupProvider, interceptorProvider,
                gzipInterceptorProvider);
    }

    public static OkHttpClient provideOkHttpClient(HttpClientSetup clientSetup,
                                                   InterceptorChain interceptor,
                                                   GzipRequestInterceptor gzipInterceptor) {
        OkHttpClient client = SqipModule.okHttpClient(clientSetup, interceptor, gzipInterceptor);
        // A null client from SqipModule becomes a NullPointerException with this message instead
        // of being returned.
        dagger.internal.Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }

    @Override
    public OkHttpClient get() {
        // Java evaluates arguments left to right, so the providers are asked in the order
        // clientSetup, interceptor, gzipInterceptor. If one throws, the later ones never run.
        return provideOkHttpClient(clientSetupProvider.get(), interceptorProvider.get(),
                gzipInterceptorProvider.get());
    }

    public static OkHttpClient provideOkHttpClientFromProviders(
            Provider<HttpClientSetup> clientSetupProvider,
            Provider<InterceptorChain> interceptorProvider,
            Provider<GzipRequestInterceptor> gzipInterceptorProvider) {
        // Mirrors get() but uses the caller's providers. Callers without a factory instance
        // therefore still go through the same null check.
        return provideOkHttpClient(clientSetupProvider.get(), interceptorProvider.get(),
                gzipInterceptorProvider.get());
    }
}
