package sdk.core

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Request body parsed from a JSON string and serialized back on demand.
 */
class JsonRequest(jsonString: String?) {
    private var cachedJson: String? = null
    private var body: Map<String, Any> = mutableMapOf()
    val params = mutableMapOf<String, String>()

    init {
        // Null or empty input leaves the body an empty map, which getJsonString serializes as
        // "{}".
        if (!jsonString.isNullOrEmpty()) {
            val type = object : TypeToken<Map<String, Any>>() {}.type
            // Gson reads JSON numbers as Double here, so 5 serializes back as 5.0.
            body = Gson().fromJson<Map<String, Any>>(jsonString, type)
        }
    }

    fun getJsonString(): String {
        return cachedJson ?: serialize(body)
    }

    fun getBody(): Map<String, Any> {
        return body
    }

    private fun serialize(body: Map<String, Any>): String {
        return Gson().toJson(body)
    }
}
