/*
 * Produces an HttpClientSetup from the Application through SqipModule.clientSetup. The factory
 * stores only the Application provider. get() and provideClientSetupFromProvider both fetch the
 * Application and then run provideClientSetup, so every route repeats the lookup and applies the
 * same null check.
 */
package sqip.internal;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Its HttpClientSetup value is the first argument of OkHttpClientFactory.provideOkHttpClient.
 */
public final class ServiceLocatorFactory implements Factory<HttpClientSetup> {

    /**
     * This field is final and set once; it is asked once per get(), before SqipModule is called.
     */
    private final Provider<Application> applicationProvider;

    public ServiceLocatorFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ServiceLocatorFactory create(Provider<Application> applicationProvider) {
        return new ServiceLocatorFactory(applicationProvider);
    }

    /**
     * Delegates to SqipModule.clientSetup(application) per call, then passes the result through
     * Preconditions.checkNotNull with a no-null message.
     */
    public static HttpClientSetup provideClientSetup(Application application) {
        HttpClientSetup clientSetup = SqipModule.clientSetup(application);
        dagger.internal.Preconditions.checkNotNull(clientSetup, "Cannot return null from a "
                + "non-@Nullable @Provides method");
        return clientSetup;
    }

    @Override
    public HttpClientSetup get() {
        return provideClientSetup(applicationProvider.get());
    }

    public static HttpClientSetup provideClientSetupFromProvider(
            Provider<Application> applicationProvider) {
        // For callers that hold only a provider. It behaves exactly like get() on a factory built
        // with that provider.
        return provideClientSetup(applicationProvider.get());
    }
}
