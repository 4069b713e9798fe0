package sqip.internal.di;

import sqip.internal.Presenter;
import sqip.internal.StateNotifier;

/** What a host gets from {@code SqipComponent.builder().build()}. */
public interface AppModule {
  /** The card form's state notifier, whose changes reach the events API. */
  StateNotifier getStateNotifier();

  /** The controller that turns the card form into a card nonce. */
  Presenter getController();
}
