/*
 * Retrofit interface that POSTs a CreateVerificationRequest as JSON body, returning an unexecuted
 * Call for VerificationResponse.
 */
package sqip.internal.verification.create

import retrofit2.http.POST
import retrofit2.Call
import retrofit2.http.Body
import sqip.internal.verification.VerificationResponse

internal interface CreateVerificationApi {

  @POST("/v2/analytics/verifications")
  fun createVerification(
    @Body createVerificationRequest: CreateVerificationRequest
  ): Call<VerificationResponse>
}
