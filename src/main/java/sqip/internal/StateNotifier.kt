/*
 * Keeps the last card form state and tells registered listeners what changed. applyState compares
 * the incoming state with the stored one and logs an event for each changed field. It then fires
 * only the matching callbacks, plus a catch-all callback, and stores the new state. restoreState
 * replaces the stored state first and replays every callback without logging.
 */
package sqip.internal

import java.util.Locale
import javax.inject.Inject
import sqip.internal.factory.EventLogger
import sqip.internal.factory.LogEvents.CardFormEvent.StateChangeEvent

internal class StateNotifier @Inject constructor(private val eventLogger: EventLogger) {
  private val listeners: MutableList<StateListener> = mutableListOf()
  /**
   * Starts as a default state, so the first applyState is compared against those defaults.
   */
  private var state: CardFormState = CardFormState()

  /**
   * Covers only the four entered values, because focus, error and processing changes have their
   * own callbacks.
   */
  private fun isSignificantChange(newState: CardFormState): Boolean {
    return (newState.cardNumber != state.cardNumber
        || newState.expirationDate != state.expirationDate
        || newState.cvv != state.cvv
        || newState.postalCode != state.postalCode)
  }

  private fun logChangedStates(newState: CardFormState) {
    for (field in CardFormState.CardField.values()) {
      if (newState.hasFieldChanged(state, field)) {
        eventLogger.log(StateChangeEvent(field.name.lowercase(Locale.US)))
      }
    }
  }

  fun addListener(listener: StateListener) {
    listeners += listener
  }

  /**
   * Logs the changed fields and pushes [newState] to the listeners.
   *
   * Each listener callback runs only when its part of the state changed,
   * except [StateListener.onStateChanged], which is always called.
   */
  fun applyState(newState: CardFormState) {
    logChangedStates(newState)

    if (newState.focusedField != state.focusedField) {
      listeners.forEach { it.onFocusedFieldChanged(newState.focusedField) }
    }
    if (newState.errorState != state.errorState) {
      listeners.forEach { it.onErrorStateChanged(newState) }
    }
    if (isSignificantChange(newState)) {
      listeners.forEach { it.onFieldContentChanged(newState) }
    }
    if (newState.processing != state.processing) {
      listeners.forEach { it.onProcessingChanged(newState.processing) }
    }

    listeners.forEach { it.onStateChanged(newState) }

    // Stored last because every comparison above must see the previous state.
    state = newState
  }

  fun restoreState(newState: CardFormState) {
    state = newState
    listeners.forEach {
      it.onFocusedFieldChanged(newState.focusedField)
      it.onErrorStateChanged(newState)
      it.onFieldContentChanged(newState)
      it.onProcessingChanged(newState.processing)
      it.onStateChanged(newState)
    }
  }

  fun clearListeners() {
    listeners.clear()
  }
}
