package sqip.internal.googlepay

import app.payment.Card
import sqip.internal.NonceAnswer

/** The wallet-token nonce service's answer: the nonce and its card, or an error's type and message. */
internal data class GooglePayResult(
  override val nonce: String? = null,
  override val card: Card? = null,
  override val type: String? = null,
  override val message: String? = null
) : NonceAnswer
