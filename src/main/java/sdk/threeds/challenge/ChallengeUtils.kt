/*
 * Helpers for the challenge flow: a JSON-object check that reports decode failures to session
 * state, and a URL joiner.
 */
package sdk.threeds.challenge

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import threeds.protocol.status.StatusMsg
import sdk.core.SessionState

/**
 * Returns true only when Gson yields a Map. A JSON null or a syntax error instead pushes a
 * JSON_DECODE_FAILURE status error and returns false.
 */
fun String.validateJsonMapWithCallback(authCallbacks: SessionState): Boolean {
    return try {
        val data: Any? = Gson().fromJson(this, object : TypeToken<Map<String, Any>>() {}.type)
        if (data !is Map<*, *>) {
            authCallbacks.httpState.status.accept(
                AuthenticationFlow.ErrorFactory.createStatusError(
                    StatusMsg.JSON_DECODE_FAILURE)
            )
            false
        } else {
            true
        }
    } catch (e: JsonSyntaxException) {
        authCallbacks.httpState.status.accept(
            AuthenticationFlow.ErrorFactory.createStatusError(
                StatusMsg.JSON_DECODE_FAILURE)
        )
        false
    }
}

fun joinUrl(host: String, apiUri: String): String {
    val validHost = if (host.endsWith("/")) host.substringBeforeLast("/") else host
    val validApiUri = if (apiUri.startsWith("/")) apiUri.substring(1) else apiUri
    return "$validHost/$validApiUri"
}
