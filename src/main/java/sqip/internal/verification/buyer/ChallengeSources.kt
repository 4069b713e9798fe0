package sqip.internal.verification.buyer

import org.json.JSONArray
import sqip.internal.ApplicationContext
import sqip.internal.ConfigLoader

/**
 * The directory servers the host app names in its settings: ConfigLoader.DIRECTORY_SERVERS, a JSON
 * array of objects with the server's "id", its RSA public key as a JWK object ("publicKey") and its
 * root certificate, Base64 ("rootCertificate").
 */
internal object ChallengeSources {

  class Source(val id: String, val publicKey: String, val rootCertificate: String?)

  /** The directory servers of the setting; none when the host app gives none. */
  fun defaults(): List<Source> {
    val servers = JSONArray(
      ConfigLoader(ApplicationContext.getApplication()).getString(ConfigLoader.DIRECTORY_SERVERS) ?: "[]"
    )
    return (0 until servers.length()).map { servers.getJSONObject(it) }.map {
      Source(it.getString("id"), it.getJSONObject("publicKey").toString(), it.optString("rootCertificate"))
    }
  }
}
