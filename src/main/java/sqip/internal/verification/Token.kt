package sqip.internal.verification

/** The tokens a verification request carries. */
internal sealed class Token {

  /** Names this installation of the app: its install id. */
  data class UniversalToken(val install_id: String) : Token()
}
