package sqip.internal

import android.content.res.Resources
import app.payment.CardNonceResult
import sqip.internal.di.ResponseParser
import sqip.internal.factory.EventLogger
import sqip.internal.factory.LogEvents

/** The controller of the card entry screen. */
internal class Presenter(
  private val parser: ResponseParser,
  private val eventLogger: EventLogger,
  private val resources: Resources
) {

  /**
   * Submits the card of [state]: the card nonce result, or the error with its messages. Blocks on
   * the network, so call it off the main thread.
   */
  fun submit(state: CardFormState): Result<CardNonceResult, PaymentError> {
    eventLogger.log(LogEvents.CardFormEvent.SubmitEvent)
    return try {
      parser.createNonce(state)
    } catch (e: Exception) {
      Result.failure(PaymentError.unexpected(e.toString(), resources))
    }
  }
}
