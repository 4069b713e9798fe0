package sqip.internal.di

import app.payment.Card
import sqip.internal.NonceAnswer

/** The card nonce service's answer: the nonce and its card, or an error's type and message. */
internal data class ResponseModel(
  override val nonce: String? = null,
  override val card: Card? = null,
  override val type: String? = null,
  override val message: String? = null
) : NonceAnswer
