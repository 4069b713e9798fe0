/*
 * Retrofit interface that PUTs an UpdateVerificationRequest to the verification whose
 * verificationToken fills the {token} path segment, returning a Call for VerificationResponse.
 */
package sqip.internal.verification.update

import retrofit2.http.PUT
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Path
import sqip.internal.verification.VerificationResponse

internal interface UpdateVerificationApi {

  @PUT("/v2/analytics/verifications/{token}")
  fun sendVerificationAnalytics(
    @Path("token") verificationToken: String,
    @Body updateVerificationRequest: UpdateVerificationRequest
  ): Call<VerificationResponse>
}
