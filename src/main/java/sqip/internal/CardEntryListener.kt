package sqip.internal

import payment.card.CardBrand

/** A part of the card entry screen that follows the card form states. */
internal interface CardEntryListener {
  fun onStateChanged(newState: CardFormState)

  fun onCompletionChanged(newState: CardFormState)

  fun onBrandChanged(brand: CardBrand) {}

  fun updateViews(newState: CardFormState) {}

  fun onSubmitReady(isSubmitReady: Boolean) {}
}
