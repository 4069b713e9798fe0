/*
 * Builds a Verifier for dependency injection through Dagger's Factory interface. The constructor,
 * and the static create that calls it, only store four providers. Each get() asks every provider
 * once, in the order controller, state, event logger, resources, and passes the results to a new
 * Verifier, so this class caches no instance.
 */
package sqip.internal.verification;

import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;
import sqip.internal.factory.EventLogger;

public final class VerifierFactory implements Factory<Verifier> {
  private final Provider<VerificationFlow.Controller> controllerProvider;
  private final Provider<VerificationState.Holder> stateProvider;
  private final Provider<EventLogger> eventLoggerProvider;
  private final Provider<Resources> resourcesProvider;

  public VerifierFactory(Provider<VerificationFlow.Controller> controllerProvider,
      Provider<VerificationState.Holder> stateProvider, Provider<EventLogger> eventLoggerProvider,
      Provider<Resources> resourcesProvider) {
    this.controllerProvider = controllerProvider;
    this.stateProvider = stateProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static VerifierFactory create(Provider<VerificationFlow.Controller> controllerProvider,
      Provider<VerificationState.Holder> stateProvider, Provider<EventLogger> eventLoggerProvider,
      Provider<Resources> resourcesProvider) {
    return new VerifierFactory(controllerProvider, stateProvider, eventLoggerProvider, resourcesProvider);
  }

  @Override
  public Verifier get() {
    // Whether two Verifiers share a controller or state depends on what the providers return, not
    // on this class.
    return new Verifier(controllerProvider.get(), stateProvider.get(), eventLoggerProvider.get(),
        resourcesProvider.get());
  }
}
