package sqip.internal

import sqip.internal.CardFormState.CardField

/** Receives the card form states StateNotifier applies, each part only when it changed. */
internal interface StateListener {
  fun onFocusedFieldChanged(field: CardField)

  fun onErrorStateChanged(state: CardFormState)

  fun onFieldContentChanged(state: CardFormState)

  fun onProcessingChanged(processing: Boolean)

  fun onStateChanged(state: CardFormState)
}
