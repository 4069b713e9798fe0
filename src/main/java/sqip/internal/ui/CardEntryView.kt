package sqip.internal.ui

import payment.card.CardBrand

/** The card editor as CardEntryPresenter drives it. */
interface CardEntryView {
  /** Whether the American Express CVV, printed on the card's front, is shown. */
  val isAmexCvvShown: Boolean

  fun setNewCardAssetsWith(brand: CardBrand)

  fun updateBrandIcon(brand: CardBrand)

  fun showBrandIcon(brand: CardBrand)

  fun onStateRestored()

  fun onCardNumberPresent()

  fun onLeavingCvv()

  fun onEnteringCvv()

  fun onLeavingCvvComplete()

  fun onCvvFocused()

  fun setCvvMaxLength(length: Int)

  fun setCardNumberMaxLength(length: Int)

  fun setExpirationMaxLength(length: Int)
}
