/*
 * Supplies a new StateNotifier on each get() call, built from whatever EventLogger the injected
 * provider returns at that moment. The constructed object is returned directly, with no null
 * check, because a new expression cannot yield null.
 */
package sqip.internal;

import javax.inject.Provider;

import dagger.internal.Factory;
import sqip.internal.factory.EventLogger;

public final class AnalyticsFactory implements Factory<StateNotifier> {

    private final Provider<EventLogger> eventLoggerProvider;

    public AnalyticsFactory(Provider<EventLogger> eventLoggerProvider) {
        this.eventLoggerProvider = eventLoggerProvider;
    }

    public static AnalyticsFactory create(Provider<EventLogger> eventLoggerProvider) {
        return new AnalyticsFactory(eventLoggerProvider);
    }

    public static StateNotifier provideStateNotifier(Provider<EventLogger> eventLoggerProvider) {
        return new StateNotifier(eventLoggerProvider.get());
    }

    @Override
    public StateNotifier get() {
        return provideStateNotifier(eventLoggerProvider);
    }
}
