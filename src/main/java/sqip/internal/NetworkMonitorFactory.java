/*
 * Builds a new ConnectivityChecker around the ConnectivityManager from its provider on each get().
 * Unlike most sibling factories, it calls a constructor directly instead of SqipModule, so it has
 * no null check. A null manager from the provider would be passed into the checker unchanged.
 */
package sqip.internal;

import android.net.ConnectivityManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NetworkMonitorFactory implements Factory<ConnectivityChecker> {

    private final Provider<ConnectivityManager> connectivityManagerProvider;

    public NetworkMonitorFactory(Provider<ConnectivityManager> connectivityManagerProvider) {
        this.connectivityManagerProvider = connectivityManagerProvider;
    }

    public static NetworkMonitorFactory create(Provider<ConnectivityManager>
                                                       connectivityManagerProvider) {
        return new NetworkMonitorFactory(connectivityManagerProvider);
    }

    @Override
    public ConnectivityChecker get() {
        return provideNetworkMonitorFromProvider(connectivityManagerProvider);
    }

    public static ConnectivityChecker provideNetworkMonitorFromProvider(
            Provider<ConnectivityManager> connectivityManagerProvider) {
        return new ConnectivityChecker(connectivityManagerProvider.get());
    }
}
