package sqip.internal

/** Told by StateNotifier of what changed in the card form. */
internal interface StateListener {
  fun onFocusedFieldChanged(field: CardFormState.CardField)
  fun onErrorStateChanged(state: CardFormState)
  fun onFieldContentChanged(state: CardFormState)
  fun onProcessingChanged(processing: Boolean)
  fun onStateChanged(state: CardFormState)
}
