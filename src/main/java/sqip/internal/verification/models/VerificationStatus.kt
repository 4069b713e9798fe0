package sqip.internal.verification.models

/** How a verification's 3-D Secure authentication ended. */
internal enum class VerificationStatus { COMPLETED, FAILED }
