package sqip.internal.verification

import sqip.internal.PaymentError
import sqip.internal.Result

/** A verification under way: its [token], and the [callback] that gets its outcome. */
internal class VerificationState(
  val token: String,
  val callback: (Result<String, PaymentError>) -> Unit
) {

  /** Keeps the verification under way across its 3-D Secure authentication. */
  class Holder {
    var current: VerificationState? = null
  }
}
