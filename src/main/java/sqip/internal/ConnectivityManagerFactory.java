/*
 * Supplies the ConnectivityManager that SqipModule derives from the Application. get() and
 * provideConnectivityManagerFromProvider each ask the Application provider once per call, then
 * share one path through provideConnectivityManager. The null check therefore applies however the
 * manager is requested.
 */
package sqip.internal;

import android.app.Application;
import android.net.ConnectivityManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ConnectivityManagerFactory implements Factory<ConnectivityManager> {

    /**
     * This provider is read on every get(); the factory caches neither the Application nor the
     * manager.
     */
    private final Provider<Application> applicationProvider;

    public ConnectivityManagerFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ConnectivityManagerFactory create(Provider<Application> applicationProvider) {
        return new ConnectivityManagerFactory(applicationProvider);
    }

    /**
     * Takes the manager from SqipModule.connectivityManager(application) on each call. It passes
     * the result through Preconditions.checkNotNull with a no-null message before returning it.
     */
    public static ConnectivityManager provideConnectivityManager(Application application) {
        ConnectivityManager manager = SqipModule.connectivityManager(application);
        // A null manager raises NullPointerException here with this message rather than being
        // returned to the caller.
        dagger.internal.Preconditions.checkNotNull(manager, "Cannot return null "
                + "from a non-@Nullable @Provides method");
        return manager;
    }

    @Override
    public ConnectivityManager get() {
        return provideConnectivityManager(applicationProvider.get());
    }

    public static ConnectivityManager provideConnectivityManagerFromProvider(
            Provider<Application> applicationProvider) {
        return provideConnectivityManager(applicationProvider.get());
    }
}
