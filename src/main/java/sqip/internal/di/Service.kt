package sqip.internal.di

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The payments API's card nonce call. */
internal interface Service {

  @POST("/v2/card-nonce")
  fun createCardNonce(@Body request: CardNonceRequest): Call<ResponseModel>
}

/** The card as typed, for the application the host app is registered under. */
internal data class CardNonceRequest(
  val client_id: String,
  val card_number: String,
  val exp_month: Int,
  val exp_year: Int,
  val cvv: String,
  val postal_code: String
)
