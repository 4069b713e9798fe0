/*
 * Body for UpdateVerificationApi.sendVerificationAnalytics, carrying a token and a list of
 * challenge updates.
 */
package sqip.internal.verification.update

import sqip.internal.verification.models.ChallengeUpdate

internal data class UpdateVerificationRequest(
  val client_id: String,
  val token: String,
  val challenge_updates: List<ChallengeUpdate>
)
