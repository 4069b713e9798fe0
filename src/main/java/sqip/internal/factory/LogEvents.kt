package sqip.internal.factory

/** The events the SDK logs: a name and its values. */
internal sealed class LogEvents(val name: String, val values: Map<String, String>) {

  sealed class CardFormEvent(name: String, values: Map<String, String> = emptyMap()) :
    LogEvents(name, values) {

    /** A card form field's content changed; [fieldName] is its CardField name, lower-cased. */
    class StateChangeEvent(fieldName: String) :
      CardFormEvent("card_form_state_change", mapOf("field" to fieldName))

    /** The card form was submitted for a card nonce. */
    object SubmitEvent : CardFormEvent("card_form_submit")
  }

  sealed class Event(name: String, values: Map<String, String>) : LogEvents(name, values) {

    class TransactionStatusEvent(status: String) :
      Event("verification_transaction_status", mapOf("status" to status))

    class ErrorEvent(code: String, message: String) :
      Event("error", mapOf("code" to code, "message" to message))

    class ChallengeEvent(channel: String) : Event("verification_challenge", mapOf("channel" to channel))
  }
}
