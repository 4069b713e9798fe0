package sqip.internal.googlepay

import android.content.res.Resources
import app.payment.CardNonceResult
import okhttp3.ResponseBody
import retrofit2.Converter
import sqip.internal.ConnectivityChecker
import sqip.internal.InfoView
import sqip.internal.PaymentError
import sqip.internal.Result
import sqip.internal.nonceResult

internal class GooglePay {

  /** Exchanges the payment token of the wallet's payment sheet for a card nonce. */
  class GooglePayPresenter(
    private val converter: Converter<ResponseBody, GooglePayResult>,
    private val service: GooglePayService,
    private val connectivityChecker: ConnectivityChecker,
    private val resources: Resources,
    private val infoView: InfoView
  ) {

    /**
     * The card nonce result for the wallet payment [token], or the error with its messages. Blocks
     * on the network, so call it off the main thread.
     */
    fun createNonce(token: String): Result<CardNonceResult, PaymentError> {
      if (!connectivityChecker.isConnected()) {
        return Result.failure(PaymentError.noNetwork(resources))
      }
      return try {
        nonceResult(service.createNonce(GooglePayRequest(infoView.applicationId, token)), converter, resources)
      } catch (e: Exception) {
        Result.failure(PaymentError.unexpected(e.toString(), resources))
      }
    }
  }
}
