package sqip.internal

/** What the card form holds at one moment: the fields as typed, the focus, the errors. */
internal data class CardFormState(
  val cardNumber: String = "",
  val expirationDate: String = "",
  val cvv: String = "",
  val postalCode: String = "",
  val focusedField: CardField = CardField.CARD_NUMBER,
  val errorState: Set<CardField> = emptySet(),
  val processing: Boolean = false
) {

  fun hasFieldChanged(previous: CardFormState, field: CardField): Boolean =
    content(field) != previous.content(field)

  private fun content(field: CardField): String = when (field) {
    CardField.CARD_NUMBER -> cardNumber
    CardField.EXPIRATION -> expirationDate
    CardField.CVV -> cvv
    CardField.POSTAL -> postalCode
  }

  enum class CardField { CARD_NUMBER, EXPIRATION, CVV, POSTAL }
}
