/*
 * Body for CreateVerificationApi.createVerification, with snake_case property names, and
 * device_profile is the only field that may be null.
 */
package sqip.internal.verification.create

import sqip.internal.di.DeviceProfile
import sqip.internal.verification.Token.UniversalToken
import sqip.internal.verification.models.VerificationDetails

internal data class CreateVerificationRequest(
  val client_id: String,
  val universal_token: UniversalToken,
  val payment_source: String,
  val verification_details: VerificationDetails,
  val device_profile: DeviceProfile?
)
