package sqip.internal

import android.os.Bundle
import com.sun.net.httpserver.HttpServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.DsKeys
import standin.PaymentsApi
import standin.StandInServer

/**
 * Starts the stand-in server and does what a host app and Android do before the SDK runs: the
 * settings in the manifest's meta-data, pointed at the stand-in, and the provider created.
 */
internal fun startStandIn(): HttpServer {
    val app = RuntimeEnvironment.getApplication()
    Robolectric.setupContentProvider(ApplicationContext::class.java)
    val server = StandInServer.start(0)
    val url = StandInServer.baseUrl(server)
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        .metaData = Bundle().apply {
            putString(ConfigLoader.API_BASE_URL, url)
            putString(ConfigLoader.EVENTS_BASE_URL, url)
            putString(ConfigLoader.APPLICATION_ID, "test-app")
            putString(ConfigLoader.DIRECTORY_SERVERS, """[{"id":"${DsKeys.ID}","publicKey":${DsKeys.publicJwk()},"rootCertificate":"${DsKeys.ROOT_CERTIFICATE}"}]""")
        }
    PaymentsApi.NONCE_REQUESTS.clear()
    PaymentsApi.EVENTS.clear()
    return server
}
