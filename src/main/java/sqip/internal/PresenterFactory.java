/*
 * Builds a new Presenter on every get() from three injected parts: a ResponseParser, an
 * EventLogger and Resources. get() passes its stored providers to the static
 * providePresenterFromProviders. Code without a factory instance can call that method to construct
 * a Presenter the same way.
 */
package sqip.internal;

import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;
import sqip.internal.di.ResponseParser;
import sqip.internal.factory.EventLogger;

public final class PresenterFactory implements Factory<Presenter> {

    /**
     * All three providers are final and assigned once. The factory keeps no Presenter, so two
     * get() calls return two distinct objects.
     */
    private final Provider<ResponseParser> parserProvider;
    private final Provider<EventLogger> eventLoggerProvider;
    private final Provider<Resources> resourcesProvider;

    public PresenterFactory(Provider<ResponseParser> parserProvider,
                            Provider<EventLogger> eventLoggerProvider,
                            Provider<Resources> resourcesProvider) {
        this.parserProvider = parserProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.resourcesProvider = resourcesProvider;
    }

    public static PresenterFactory create(Provider<ResponseParser> parserProvider,
                                          Provider<EventLogger> eventLoggerProvider,
                                          Provider<Resources> resourcesProvider) {
        return new PresenterFactory(parserProvider, eventLoggerProvider, resourcesProvider);
    }

    @Override
    public Presenter get() {
        // Delegating here leaves one place where the constructor arguments are lined up. A change
        // to the Presenter constructor then needs editing only in the static method.
        return providePresenterFromProviders(parserProvider, eventLoggerProvider,
                resourcesProvider);
    }

    public static Presenter providePresenterFromProviders(Provider<ResponseParser> parserProvider,
                                                          Provider<EventLogger> eventLoggerProvider,
                                                          Provider<Resources> resourcesProvider) {
        // The argument order matches the Presenter constructor: parser, EventLogger, Resources.
        // The providers are asked left to right, once each per Presenter. A new expression never
        // yields null, so no Preconditions.checkNotNull check follows.
        return new Presenter(parserProvider.get(), eventLoggerProvider.get(),
                resourcesProvider.get());
    }
}
