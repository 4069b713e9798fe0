/*
 * Turns a JSON object string into a mutable body map that callers can edit, and serializes that
 * map back to JSON text through jsonString.
 */
package sdk.core

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Request body parsed from a JSON string and serialized back on demand.
 */
class JsonRequest(jsonString: String?) {
    private var cachedJson: String? = null
    var body: MutableMap<String, Any> = mutableMapOf()
    val params = mutableMapOf<String, String>()

    init {
        // Null or empty input skips Gson and leaves body as an empty map, so jsonString then
        // yields {}.
        if (!jsonString.isNullOrEmpty()) {
            val type = object : TypeToken<Map<String, Any>>() {}.type
            body = Gson().fromJson<MutableMap<String, Any>>(jsonString, type)
        }
    }

    val jsonString: String get() {
        return cachedJson ?: serialize(body)
    }

    private fun serialize(body: Map<String, Any>): String {
        return Gson().toJson(body)
    }
}
