package sqip.internal;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import d.j.e.a.c_2;
import dagger.internal.Factory;

/**
 * Combines three providers into the client. RetrofitFactory in turn takes this OkHttpClient as its
 * first argument.
 */
public final class OkHttpClientFactory implements Factory<OkHttpClient> {

    private final Provider<c_2> serviceLocatorProvider;
    private final Provider<InterceptorChain> interceptorProvider;
    private final Provider<GzipRequestInterceptor> clientStateProvider;

    /**
     * Only stores the providers. Nothing is resolved until get() runs.
     */
    public OkHttpClientFactory(Provider<c_2> serviceLocatorProvider,
                               Provider<InterceptorChain> interceptorProvider,
                               Provider<GzipRequestInterceptor> clientStateProvider) {
        this.serviceLocatorProvider = serviceLocatorProvider;
        this.interceptorProvider = interceptorProvider;
        this.clientStateProvider = clientStateProvider;
    }

    public static OkHttpClientFactory create(Provider<c_2> serviceLocatorProvider,
                                             Provider<InterceptorChain> interceptorProvider,
                                             Provider<GzipRequestInterceptor> clientStateProvider) {
        return new OkHttpClientFactory(serviceLocatorProvider, interceptorProvider,
                clientStateProvider);
    }

    public static OkHttpClient provideOkHttpClient(c_2 serviceLocator,
                                                   InterceptorChain interceptor,
                                                   GzipRequestInterceptor clientState) {
        OkHttpClient client = SqipModule.okHttpClient(serviceLocator, interceptor, clientState);
        dagger.internal.Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }

    @Override
    public OkHttpClient get() {
        // Java evaluates arguments left to right, so the providers are asked in the order
        // serviceLocator, interceptor, clientState. If one throws, the later ones never run.
        return provideOkHttpClient(serviceLocatorProvider.get(), interceptorProvider.get(),
                clientStateProvider.get());
    }

    /**
     * Same as get(), but for callers holding providers rather than a factory instance.
     */
    public static OkHttpClient provideOkHttpClientFromProviders(
            Provider<c_2> serviceLocatorProvider,
            Provider<InterceptorChain> interceptorProvider,
            Provider<GzipRequestInterceptor> clientStateProvider) {
        return provideOkHttpClient(serviceLocatorProvider.get(), interceptorProvider.get(),
                clientStateProvider.get());
    }
}
