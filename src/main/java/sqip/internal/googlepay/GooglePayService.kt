package sqip.internal.googlepay

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The payments API's wallet-token nonce call. */
internal interface GooglePayService {

  @POST("/v2/google-pay/card-nonce")
  fun createNonce(@Body request: GooglePayRequest): Call<GooglePayResult>
}

/** The wallet's payment token, for the application the host app is registered under. */
internal data class GooglePayRequest(
  val client_id: String,
  val token: String
)
