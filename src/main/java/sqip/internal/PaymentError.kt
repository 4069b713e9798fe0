/*
 * Builds the error the SDK reports when no card nonce or verification token comes: a Code, a
 * message for the buyer and a debug message for the developer, each read from string resources.
 * fromResponse maps the payments API's error type and sends any other type, or a null one, to
 * unexpected.
 */
package sqip.internal

import android.content.res.Resources
import resources.strings.StringResources

/** Why no card nonce or verification token came: the message for the buyer, and the one for the app's developer. */
internal data class PaymentError(val code: Code, val message: String, val debugMessage: String) {

  enum class Code { NO_NETWORK, UNSUPPORTED_CLIENT_VERSION, USAGE_ERROR, UNEXPECTED, VERIFICATION_FAILED }

  companion object {
    /**
     * The buyer and the developer get the same text.
     */
    fun noNetwork(resources: Resources): PaymentError {
      val message = resources.getString(StringResources.sqip_error_message_no_network)
      return PaymentError(Code.NO_NETWORK, message, message)
    }

    /** The error the payments API answered, by its [type]. */
    fun fromResponse(type: String?, message: String, resources: Resources): PaymentError =
      when (type) {
        "unsupported_client_version" -> PaymentError(
          Code.UNSUPPORTED_CLIENT_VERSION,
          resources.getString(StringResources.sqip_error_message_unsupported_client_version),
          resources.getString(StringResources.sqip_debug_message_unsupported_client_version)
        )
        "usage_error" -> PaymentError(
          Code.USAGE_ERROR, resources.getString(StringResources.sqip_developer_error_message), message
        )
        else -> unexpected("$type: $message", resources)
      }

    /**
     * For type "card_declined" with message "x", fromResponse passes "card_declined: x" as the
     * detail; a null type gives "null: x".
     */
    fun unexpected(detail: String, resources: Resources) = PaymentError(
      Code.UNEXPECTED,
      resources.getString(StringResources.sqip_developer_error_message),
      resources.getString(StringResources.sqip_debug_message_unexpected, detail)
    )

    /**
     * The detail goes into the debug message only.
     */
    fun verificationFailed(detail: String, resources: Resources) = PaymentError(
      Code.VERIFICATION_FAILED,
      resources.getString(StringResources.sqip_verify_buyer_failure_message),
      resources.getString(StringResources.sqip_verify_buyer_debug_failure_message, detail)
    )
  }
}
