package sqip.internal.ui

/** What the card entry screen does as CardEntryViewRouter routes each card form state. */
interface CardEntryCallbacks {
  fun onSubmitReady()

  fun onCardNumberError()

  fun onExpirationError()

  fun onValid()

  fun onCardNumberComplete()

  fun onCardNumberEdited()

  fun onExpirationEdited()

  fun onAmexCvvEdited()

  fun onCvvEdited()

  fun onPostalEdited()
}
