package sdk.core

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * Default implementation of [HttpFactory] backed by [java.net.HttpURLConnection].
 */
class DefaultHttpFactory : HttpFactory {
    /**
     * Creates a new connection pre-configured with POST semantics and IO enabled.
     *
     * @param url the endpoint to invoke.
     * @return a wrapped [HttpURLConnection] implementation of [HttpConnection].
     */
    override fun connect(url: URL): HttpConnection =
        url.openConnection().run {
            (this as HttpURLConnection).apply {
                // POST with doOutput enabled so write() can stream a request body; doInput lets
                // read() and getErrorBody() fetch the response.
                requestMethod = "POST"
                doInput = true
                doOutput = true
            }.let { HttpConnectionImpl(it) }
        }

    /**
     * Lightweight wrapper around [HttpURLConnection] that implements [HttpConnection].
     */
    class HttpConnectionImpl(private val connection: HttpURLConnection): HttpConnection {
        override fun setRequestHeaders(headers: Map<String, String>) {
            headers.forEach { (key, header) -> connection.setRequestProperty(key, header) }
        }

        /**
         * Index zero is skipped when its key is null, as the status line's is; the loop stops at
         * the next index whose key is null. put overwrites, so a header repeated under one name
         * keeps its last value.
         */
        override fun getResponseHeaders(): Map<String, String> =
            mutableMapOf<String, String>().apply {
                var i = if (connection.getHeaderFieldKey(0) == null) 1 else 0
                var key = connection.getHeaderFieldKey(i)
                var value = connection.getHeaderField(i)
                while (key != null) {
                    put(key, value)
                    value = connection.getHeaderField(++i)
                    key = connection.getHeaderFieldKey(i)
                }
            }

        override fun getResponseCode(): Int =
            connection.responseCode

        /**
         * Reads the server response stream as text.
         *
         * @throws IOException if the connection fails.
         */
        override fun read(): String? =
            readStream(connection.inputStream)

        override fun write(payload: ByteArray) {
            // The stream is closed in finally, so it is released even when writing or flushing
            // throws.
            DataOutputStream(connection.outputStream).run {
                try {
                    write(payload)
                    flush()
                } finally {
                    close()
                }
            }
        }

        /**
         * HttpURLConnection treats zero as no timeout.
         */
        override fun setConnectTimeout(ms: Int) {
            connection.connectTimeout = ms
        }

        /**
         * errorStream is null when the server sent no error body, and then null is returned.
         */
        override fun getErrorBody(): String? =
            readStream(connection.errorStream)

        /**
         * Lines are joined without separators, so "a\nb" comes back as "ab"; a null stream gives
         * null, and use closes the reader.
         */
        private fun readStream(stream: InputStream?): String? =
            stream?.let { BufferedReader(InputStreamReader(it)) }?.use { reader ->
            buildString {
                var line = reader.readLine()
                while (line != null) {
                    append(line)
                    line = reader.readLine()
                }
            }
        }

        override fun setReadTimeout(ms: Int) {
            connection.readTimeout = ms
        }
    }
}
