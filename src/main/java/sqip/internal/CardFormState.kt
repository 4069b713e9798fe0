package sqip.internal

import payment.card.CardBrand

/**
 * The card form at one moment: what each field holds (the card number as digits, the expiration
 * as shown), the status its validator gave it, the focused field and whether a nonce request runs.
 */
internal data class CardFormState(
  val cardNumber: String = "",
  val expirationDate: String = "",
  val cvv: String = "",
  val postalCode: String = "",
  val focusedField: CardField = CardField.CARD_NUMBER,
  val brand: CardBrand = CardBrand.UNKNOWN,
  val cardNumberStatus: FieldStatus = FieldStatus.EMPTY,
  val expirationStatus: FieldStatus = FieldStatus.EMPTY,
  val cvvStatus: FieldStatus = FieldStatus.EMPTY,
  val postalStatus: FieldStatus = FieldStatus.EMPTY,
  val processing: Boolean = false
) {

  enum class CardField { CARD_NUMBER, EXPIRATION, CVV, POSTAL }

  enum class FieldStatus { EMPTY, PARTIAL, COMPLETE, ERROR }

  /** CardEntryPresenter's and CardEntryViewRouter's name for [focusedField]. */
  val currentField: CardField
    get() = focusedField

  val isBrandKnown: Boolean
    get() = brand != CardBrand.UNKNOWN

  /** The number of card number digits. */
  val length: Int
    get() = cardNumber.length

  /** The fields whose status is ERROR. */
  val errorState: Set<CardField>
    get() = CardField.values().filter { statusOf(it) == FieldStatus.ERROR }.toSet()

  val isCardNumberComplete: Boolean
    get() = cardNumberStatus == FieldStatus.COMPLETE

  val isComplete: Boolean
    get() = CardField.values().all { statusOf(it) == FieldStatus.COMPLETE }

  /**
   * The focused field holds a complete value and focus stays there. A complete card number is not
   * counted: focus moves on from it (isCardNumberComplete).
   */
  val isValid: Boolean
    get() = currentField != CardField.CARD_NUMBER && statusOf(currentField) == FieldStatus.COMPLETE

  fun hasFieldChanged(previous: CardFormState, field: CardField): Boolean =
    valueOf(field) != previous.valueOf(field)

  private fun statusOf(field: CardField): FieldStatus = when (field) {
    CardField.CARD_NUMBER -> cardNumberStatus
    CardField.EXPIRATION -> expirationStatus
    CardField.CVV -> cvvStatus
    CardField.POSTAL -> postalStatus
  }

  private fun valueOf(field: CardField): String = when (field) {
    CardField.CARD_NUMBER -> cardNumber
    CardField.EXPIRATION -> expirationDate
    CardField.CVV -> cvv
    CardField.POSTAL -> postalCode
  }
}
