/*
 * Pairs a nonce string with its Card to satisfy CardNonceResult.
 */
package sqip.internal

import app.payment.Card
import app.payment.CardNonceResult

internal data class CardResult(
  override val nonce: String,
  override val card: Card
) : CardNonceResult
