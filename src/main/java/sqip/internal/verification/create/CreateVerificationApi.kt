package sqip.internal.verification.create

import n.y.l_2
import retrofit2.Call
import retrofit2.http.Body
import sqip.internal.verification.VerificationResponse

internal interface CreateVerificationApi {

  /**
   * Unlike the update call, this takes no path value, so everything travels in the body.
   */
  @l_2("/v2/analytics/verifications")
  fun createVerification(
    @Body createVerificationRequest: CreateVerificationRequest
  ): Call<VerificationResponse>
}
