package sqip.internal.verification.models

/** The outcome of a verification's challenge, as the update request reports it. */
internal data class ChallengeUpdate(
  val status: VerificationStatus
)
