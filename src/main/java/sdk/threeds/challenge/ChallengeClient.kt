/*
 * Sends form-encoded challenge-flow requests over HTTP and delivers each outcome on the Android
 * main thread. Each send method builds an action and data pair, gets a RequestSender from
 * createRequestSender, and calls its sendFunction. That function starts a background thread per
 * request, which writes the encoded body, reads the reply and hands it to a MainThreadCallback.
 * The callback posts success or failure through a main-looper Handler. The companion stamps IDs,
 * message type and version onto an outgoing JsonRequest body.
 */
package sdk.threeds.challenge

import android.os.Handler
import android.os.Looper
import protocol.MsgType
import protocol.constants.Action
import sdk.transaction.ChallengeData
import sdk.core.HttpFactory
import sdk.core.JsonRequest
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

class ChallengeClient(private val httpFactory: HttpFactory) {

    companion object {
        /**
         * Edits the request's body map in place. A null ID leaves its key untouched, and any
         * existing acsTransID, threeDSServerTransID, messageType or messageVersion value is
         * overwritten.
         */
        fun addChallengeData(
            threeDSRequest: JsonRequest,
            challengeParameters: ChallengeData,
            messageVersion: String
        ) {
            challengeParameters.acsTransactionId?.let {
                threeDSRequest.body["acsTransID"] = it
            }

            challengeParameters.threeDSServerTransactionId?.let {
                threeDSRequest.body["threeDSServerTransID"] = it
            }

            threeDSRequest.body["messageType"] = MsgType.C_RES.toString()
            threeDSRequest.body["messageVersion"] = messageVersion
        }
    }

    /**
     * Pairs the millisecond timeout with a function that performs one asynchronous send. The
     * function returns at once, and its result arrives only through the callback.
     */
    class RequestSender(
        val timeoutMillis: Int,
        val sendFunction: (String, Map<String, String>, MainThreadCallback<ChallengeResponse>) -> Unit
    )

    data class ChallengeResponse(
        val headers: Map<String, String>,
        val data: String
    )

    /**
     * The Handler is bound to the main looper when the callback is constructed, so postResult and
     * postError can be called from any thread and onResult then runs on the main thread.
     */
    abstract class MainThreadCallback<T> {
        private val handler = Handler(Looper.getMainLooper())

        fun postResult(result: T) {
            handler.post {
                onResult(Result.success(result))
            }
        }

        fun postError(exception: Throwable) {
            handler.post {
                onResult(Result.failure(exception))
            }
        }

        abstract fun onResult(result: Result<T>)
    }

    fun sendChallengeRequest(
        host: String,
        headers: Map<String, String>,
        uri: String,
        timeout: Long,
        authRequestParameters: String,
        callback: MainThreadCallback<ChallengeResponse>
    ) {
        // The data value goes in raw here; encodeParams URL-encodes both pairs when the request is
        // sent.
        val params = HashMap<String, String>()
        params["action"] = Action.CHALLENGE_REQUEST.toString()
        params["data"] = authRequestParameters

        createRequestSender(host, headers, timeout)
            .sendFunction(uri, params, callback)
    }

    fun sendInitRequest(
        host: String,
        headers: Map<String, String>,
        uri: String,
        timeout: Long,
        body: String,
        callback: MainThreadCallback<ChallengeResponse>
    ) {
        val params = HashMap<String, String>()
        params["action"] = Action.INIT.toString()
        params["data"] = body

        createRequestSender(host, headers, timeout)
            .sendFunction(uri, params, callback)
    }

    fun sendFinalChallengeResponse(
        host: String,
        headers: Map<String, String>,
        uri: String,
        timeout: Long,
        data: String,
        callback: MainThreadCallback<ChallengeResponse>
    ) {
        val params = HashMap<String, String>()
        params["action"] = Action.APP_FINAL_CHALLENGE_RESPONSE.toString()
        params["data"] = data

        createRequestSender(host, headers, timeout)
            .sendFunction(uri, params, callback)
    }

    private fun createRequestSender(
        host: String,
        headers: Map<String, String>,
        timeout: Long
    ): RequestSender {
        // timeout is given in minutes; connections take milliseconds
        val timeoutMillis = TimeUnit.MILLISECONDS.convert(timeout, TimeUnit.MINUTES).toInt()
        // Each call starts its own thread with its own connection, and timeoutMillis applies to
        // connect and to read separately; a timeout of 2 gives 120000 ms for each.
        return RequestSender(timeoutMillis) { uri, params, mainThreadCallback ->
            Thread {
                try {
                    val connection = httpFactory.connect(
                        URL(joinUrl(host, uri))
                    )
                    connection.setRequestHeaders(headers)
                    connection.setConnectTimeout(timeoutMillis)
                    connection.setReadTimeout(timeoutMillis)

                    val body = encodeParams(params)

                    Log.writer.log(body)
                    connection.write(body.toByteArray())

                    // Only 200 counts as success; any other code, including other 2xx codes, goes
                    // to postError with the error body as the message.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // A null read becomes an empty string, so ChallengeResponse.data is never
                        // null.
                        val response = connection.read().orEmpty()
                        Log.writer.log(response)
                        mainThreadCallback.postResult(
                            ChallengeResponse(
                                headers = connection.getResponseHeaders(),
                                data = response
                            )
                        )
                    } else {
                        val errorBody = connection.getErrorBody()
                        Log.writer.log(errorBody)
                        mainThreadCallback.postError(Throwable(errorBody))
                    }
                } catch (e: IOException) {
                    mainThreadCallback.postError(e)
                }
            }.start()
        }
    }

    /**
     * Joins pairs as key=value separated by &, URL-encoding both sides as UTF-8, so data "a b&c"
     * becomes data=a+b%26c. HashMap defines no iteration order, so the pair order in the body can
     * vary.
     */
    private fun encodeParams(params: Map<String, String>): String {
        val body = StringBuilder()
        var first = true

        for (entry in params.entries) {
            val key = entry.key
            val value = entry.value

            if (first) first = false
            else body.append("&")

            body.append(URLEncoder.encode(key, "UTF-8"))
            body.append("=")
            body.append(URLEncoder.encode(value, "UTF-8"))
        }

        return body.toString()
    }
}
