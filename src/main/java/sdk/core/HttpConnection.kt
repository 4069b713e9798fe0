package sdk.core

/**
 * Thin abstraction over an HTTP connection used by the authentication SDK.
 *
 * Implementations provide the low-level behaviour required to configure
 * headers, read response headers/body and stream request payloads.
 */

interface HttpConnection {
    /**
     * Copies all supplied headers to the underlying HTTP request.
     * Existing values are overwritten by matching keys.
     *
     * @param headers a map of header keys and values to apply to the outgoing request.
     */
    fun setRequestHeaders(headers: Map<String, String>)

    /**
     * Provides all response headers that were returned by the server.
     *
     * @return the collected response headers keyed by header name; duplicated headers are collapsed using the last value found.
     */
    fun getResponseHeaders(): Map<String, String>

    /**
     * Retrieves the HTTP status code associated with the completed request.
     *
     * @return the numeric response code returned by the server.
     */
    fun getResponseCode(): Int

    /**
     * Reads the response body and returns it as a string.
     *
     * @return the response body or `null` if there is no response stream.
     */
    fun read(): String?

    /**
     * Streams the provided byte array to the server.
     *
     * Implementations should close any temporary streams before returning.
     *
     * @param payload the byte buffer containing the request payload.
     */
    fun write(payload: ByteArray)

    /**
     * Sets the maximum number of milliseconds to wait while establishing a connection.
     *
     * @param ms timeout value in milliseconds.
     */
    fun setConnectTimeout(ms: Int)

    /**
     * Assigns the read timeout, specifying how long to wait for data.
     *
     * @param ms timeout value in milliseconds.
     */
    fun setReadTimeout(ms: Int)

    /**
     * Reads the error body and returns it as a string.
     *
     * @return the error body or `null` if there is no error stream.
     */
    fun getErrorBody(): String?
}
