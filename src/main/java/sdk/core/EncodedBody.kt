package sdk.core

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Response body kept as an encoded JSON string and parsed on demand.
 */
class EncodedBody(
    private val encodedBody: String,
    headers: Map<String, String>
) {
    private var cachedBody: Map<String, Any>? = null

    val body: Map<String, Any> get() {
        return cachedBody ?: parseBody(encodedBody)
    }

    private fun parseBody(body: String): Map<String, Any> {
        val type = object : TypeToken<Map<String, Any>>() {}.type
        // Malformed JSON throws from Gson; JSON numbers come back as Double, e.g. 2 as 2.0.
        return Gson().fromJson(body, type)
    }
}
