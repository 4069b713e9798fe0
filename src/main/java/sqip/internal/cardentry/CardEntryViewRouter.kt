/*
 * Turns each card form state update into at most one callback. State changes, completion changes
 * and notifyState all reach dispatchState, which takes the first case that matches. An error on a
 * focused card number or expiration comes first, then a complete form, then a valid field, then
 * callbacks for each edited field.
 */
package sqip.internal.cardentry

import payment.card.CardBrand
import sqip.internal.CardEntryListener
import sqip.internal.CardFormState
import sqip.internal.CardFormState.CardField
import sqip.internal.CardFormState.FieldStatus
import sqip.internal.ui.CardEntryCallbacks

/**
 * Routes card element completion actions to their respective responders.
 */
internal class CardEntryViewRouter(private var callbacks: CardEntryCallbacks?) : CardEntryListener {

    /**
     * A false value is dropped, so no callback reports that the form has stopped being ready.
     */
    override fun onSubmitReady(isSubmitReady: Boolean) {
        if (isSubmitReady) {
            callbacks?.onSubmitReady()
        }
    }

    fun detach() {
        callbacks = null
    }

    override fun onCompletionChanged(newState: CardFormState) {
        dispatchState(newState)
    }

    override fun onStateChanged(newState: CardFormState) {
        dispatchState(newState)
    }

    fun notifyState(state: CardFormState) {
        dispatchState(state)
    }

    private fun dispatchState(newState: CardFormState) {
        // This branch is checked before isComplete, so an error on the focused field wins even
        // when the form also reports complete.
        if (newState.currentField === CardField.CARD_NUMBER && newState.cardNumberStatus == FieldStatus.ERROR) {
            callbacks?.onCardNumberError()
        } else if (newState.currentField === CardField.EXPIRATION && newState.expirationStatus == FieldStatus.ERROR) {
            callbacks?.onExpirationError()
        } else if (newState.isComplete) {
            // Entire form is valid.
            callbacks?.onSubmitReady()
        } else if (newState.isValid) {
            // Current field is valid.
            callbacks?.onValid()
        } else if (newState.currentField === CardField.CARD_NUMBER &&
                newState.isCardNumberComplete) {
            // This is reached only when the state is neither complete nor valid.
            callbacks?.onCardNumberComplete()
        } else if (newState.currentField === CardField.CARD_NUMBER) {
            callbacks?.onCardNumberEdited()
        } else if (newState.currentField === CardField.EXPIRATION) {
            callbacks?.onExpirationEdited()
        } else if (newState.currentField === CardField.CVV && newState.brand == CardBrand.AMERICAN_EXPRESS) {
            // The AmEx case must stay above the general CVV branch, or onAmexCvvEdited would never
            // fire.
            callbacks?.onAmexCvvEdited()
        } else if (newState.currentField === CardField.CVV) {
            callbacks?.onCvvEdited()
        } else if (newState.currentField === CardField.POSTAL) {
            callbacks?.onPostalEdited()
        }
    }
}
