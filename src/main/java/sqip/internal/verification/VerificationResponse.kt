package sqip.internal.verification

import sqip.internal.verification.models.VerificationStatus

/**
 * The verifications API's answer: the verification's [token], the 3-D Secure server URL
 * ([notification_url]) it authenticates at, and its final [status]; or an error's message.
 */
internal data class VerificationResponse(
  val token: String? = null,
  val notification_url: String? = null,
  val status: VerificationStatus? = null,
  val message: String? = null
)
