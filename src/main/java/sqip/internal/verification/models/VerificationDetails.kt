package sqip.internal.verification.models

/** What the buyer is verified for: an [amount] in the minor units of its currency. */
internal data class VerificationDetails(
  val amount: Long,
  val currency_code: String
)
