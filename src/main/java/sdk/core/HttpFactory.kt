package sdk.core

import java.net.URL

/**
 * Factory abstraction that creates [HttpConnection] instances for a target [URL].
 *
 * Callers can supply their own implementation to customize networking behaviour.
 */

interface HttpFactory {
    /**
     * Opens a new HTTP connection for the supplied [url] and prepares it for use.
     *
     * @param url the destination of the HTTP request.
     * @return a connection instance that can be further configured and used for I/O.
     */
    fun connect(url: URL): HttpConnection
}
