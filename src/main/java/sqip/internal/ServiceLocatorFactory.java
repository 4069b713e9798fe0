package sqip.internal;

import android.app.Application;

import javax.inject.Provider;

import d.j.e.a.c_2;
import dagger.internal.Factory;

/**
 * Its c_2 value is the first argument of OkHttpClientFactory.provideOkHttpClient.
 */
public final class ServiceLocatorFactory implements Factory<c_2> {

    private final Provider<Application> applicationProvider;

    public ServiceLocatorFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ServiceLocatorFactory create(Provider<Application> applicationProvider) {
        return new ServiceLocatorFactory(applicationProvider);
    }

    /**
     * Delegates to SqipModule.serviceLocator(application) per call, then passes the result through
     * Preconditions.checkNotNull with a no-null message.
     */
    public static c_2 provideServiceLocator(Application application) {
        c_2 serviceLocator = SqipModule.serviceLocator(application);
        dagger.internal.Preconditions.checkNotNull(serviceLocator, "Cannot return null from a "
                + "non-@Nullable @Provides method");
        return serviceLocator;
    }

    @Override
    public c_2 get() {
        return provideServiceLocator(applicationProvider.get());
    }

    public static c_2 provideServiceLocatorFromProvider(
            Provider<Application> applicationProvider) {
        return provideServiceLocator(applicationProvider.get());
    }
}
