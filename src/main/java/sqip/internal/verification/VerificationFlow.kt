package sqip.internal.verification

import android.content.res.Resources
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Converter
import sqip.internal.ConnectivityChecker
import sqip.internal.InfoView
import sqip.internal.PaymentError
import sqip.internal.Result
import sqip.internal.verification.create.CreateVerificationApi
import sqip.internal.verification.create.CreateVerificationRequest
import sqip.internal.verification.models.ChallengeUpdate
import sqip.internal.verification.models.VerificationDetails
import sqip.internal.verification.update.UpdateVerificationApi
import sqip.internal.verification.update.UpdateVerificationRequest

internal class VerificationFlow {

  /** Creates verifications and reports their challenges to the verifications API. */
  class Controller(
    private val converter: Converter<ResponseBody, VerificationResponse>,
    private val createApi: CreateVerificationApi,
    private val updateApi: UpdateVerificationApi,
    private val connectivityChecker: ConnectivityChecker,
    private val resources: Resources,
    private val infoView: InfoView
  ) {

    /**
     * Creates the verification of [paymentSource] for [details]: its token and 3-D Secure server
     * URL, or the error. Blocks on the network.
     */
    fun create(paymentSource: String, details: VerificationDetails): Result<VerificationResponse, PaymentError> =
      send({ it.token != null && it.notification_url != null }) {
        createApi.createVerification(
          CreateVerificationRequest(
            infoView.applicationId, Token.UniversalToken(infoView.installId), paymentSource, details, null
          )
        )
      }

    /** Sends the [updates] of the verification [token]: its final state, or the error. Blocks. */
    fun update(token: String, updates: List<ChallengeUpdate>): Result<VerificationResponse, PaymentError> =
      send({ it.status != null }) {
        updateApi.sendVerificationAnalytics(token, UpdateVerificationRequest(infoView.applicationId, token, updates))
      }

    /**
     * When the device is online, runs the call and gives its answer if [complete] holds for it; an
     * error body is read through [converter].
     */
    private fun send(
      complete: (VerificationResponse) -> Boolean,
      call: () -> Call<VerificationResponse>
    ): Result<VerificationResponse, PaymentError> {
      if (!connectivityChecker.isConnected()) {
        return Result.failure(PaymentError.noNetwork(resources))
      }
      return try {
        val response = call().execute()
        val answer = if (response.isSuccessful) response.body() else response.errorBody()?.let(converter::convert)
        if (response.isSuccessful && answer != null && complete(answer)) {
          Result.success(answer)
        } else {
          Result.failure(PaymentError.verificationFailed(answer?.message ?: "HTTP ${response.code()}", resources))
        }
      } catch (e: Exception) {
        Result.failure(PaymentError.verificationFailed(e.toString(), resources))
      }
    }
  }
}
