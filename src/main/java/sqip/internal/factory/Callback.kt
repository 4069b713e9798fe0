package sqip.internal.factory

/** The body of one event sent to the events API: the event, and who sends it. */
internal data class Callback(
  val name: String,
  val values: Map<String, String>,
  val client_id: String?,
  val install_id: String,
  val locale: String
)
