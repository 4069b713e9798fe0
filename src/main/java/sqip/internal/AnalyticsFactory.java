package sqip.internal;

import javax.inject.Provider;

import dagger.internal.Factory;
import sqip.internal.factory.EventLogger;

/**
 * Produces a StateNotifier around the same EventLogger type PresenterFactory uses. A new one is
 * built on every get().
 */
public final class AnalyticsFactory implements Factory<StateNotifier> {

    private final Provider<EventLogger> repositoryProvider;

    public AnalyticsFactory(Provider<EventLogger> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static AnalyticsFactory create(Provider<EventLogger> repositoryProvider) {
        return new AnalyticsFactory(repositoryProvider);
    }

    public static StateNotifier provideAnalytics(Provider<EventLogger> repositoryProvider) {
        return new StateNotifier(repositoryProvider.get());
    }

    @Override
    public StateNotifier get() {
        return provideAnalytics(repositoryProvider);
    }
}
