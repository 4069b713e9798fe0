package sqip.internal.di

import android.content.res.Resources
import app.payment.CardNonceResult
import java.util.Calendar
import okhttp3.ResponseBody
import retrofit2.Converter
import sqip.internal.CardFormState
import sqip.internal.ConnectivityChecker
import sqip.internal.InfoView
import sqip.internal.PaymentError
import sqip.internal.Result
import sqip.internal.digitsOnly
import sqip.internal.factory.EventLogger
import sqip.internal.factory.LogEvents
import sqip.internal.nonceResult

/** Turns a card into a card nonce. */
internal interface ResponseParser {

  /** The card nonce for the card of [state], or the error. Blocks on the network. */
  fun createNonce(state: CardFormState): Result<CardNonceResult, PaymentError>

  /** Asks the payments API, when the device is online; logs each error. */
  class CardSession(
    private val converter: Converter<ResponseBody, ResponseModel>,
    private val service: Service,
    private val connectivityChecker: ConnectivityChecker,
    private val eventLogger: EventLogger,
    private val infoView: InfoView,
    private val resources: Resources
  ) : ResponseParser {

    override fun createNonce(state: CardFormState): Result<CardNonceResult, PaymentError> {
      val result = if (connectivityChecker.isConnected()) {
        nonceResult(service.createCardNonce(request(state)), converter, resources)
      } else {
        Result.failure(PaymentError.noNetwork(resources))
      }
      if (!result.isSuccess()) {
        eventLogger.log(LogEvents.Event.ErrorEvent(result.getError().code.name, result.getError().debugMessage))
      }
      return result
    }

    /** The expiration "MM/YY" as month and year, the year in the current century. */
    private fun request(state: CardFormState): CardNonceRequest {
      val expiration = state.expirationDate.digitsOnly()
      val year = Calendar.getInstance().get(Calendar.YEAR)
      return CardNonceRequest(
        infoView.applicationId, state.cardNumber.digitsOnly(), expiration.take(2).toInt(),
        year - year % 100 + expiration.drop(2).toInt(), state.cvv, state.postalCode
      )
    }
  }
}
