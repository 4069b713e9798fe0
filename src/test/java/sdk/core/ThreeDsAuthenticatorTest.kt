/*
 * Runs the 3-D Secure authenticator end to end against a local StandInServer inside Robolectric
 * and checks what reaches the session's emitters. A SessionState is shared by every call in a
 * test: its status emitter collects ErrorResult values into errors, and its result emitter
 * collects ChallengeResult values into results. The authenticate helper starts the server, starts
 * the authenticator with a config that points at a scenario path, and then pumps the main looper
 * until one of the two lists fills. A test can pass its own HttpFactory to change what the SDK
 * reads from the server.
 */
package sdk.core

import android.app.Activity
import android.widget.Button
import com.google.gson.JsonParser
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.crypto.RSASSASigner
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator
import com.privador.android.sdk.ChallengeFlowActivity
import com.privador.android.sdk.ViewIds
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import sdk.api.RequestEvent
import sdk.threeds.DirectoryServer
import standin.DsKeys
import standin.StandInServer
import threeds.protocol.ChallengeResult
import threeds.protocol.ErrorResult
import threeds.protocol.ResultEmitter
import threeds.protocol.TransactionStatus

@RunWith(RobolectricTestRunner::class)
class ThreeDsAuthenticatorTest {

    /**
     * A real Activity is built and set up so that the config has a live host to start the
     * challenge screen from.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val errors = mutableListOf<ErrorResult>()
    private val results = mutableListOf<ChallengeResult>()
    /**
     * The emitters are installed before any authenticator runs, so each failure or outcome of a
     * test ends up in these two lists and can be asserted on afterwards.
     */
    private val state = SessionState().apply {
        httpState.status = ResultEmitter { errors.add(it) }
        authState.result = ResultEmitter { results.add(it) }
    }

    /**
     * Trusts exactly one directory server, built from DsKeys. Content signed by any other key must
     * therefore fail verification.
     */
    private fun config(endpoint: String, http: HttpFactory = DefaultHttpFactory()) = SdkConfig(endpoint, activity, state,
        dsConfig = DsConfig(listOf(DirectoryServer(DsKeys.ID, DsKeys.publicJwk(), DsKeys.ROOT_CERTIFICATE))), httpFactory = http)

    /**
     * Authenticates against the stand-in's scenario and runs the main looper until it ends; on the
     * way, [step] is called each round until it gives true.
     */
    private fun authenticate(mode: String, http: HttpFactory = DefaultHttpFactory(), step: () -> Boolean = { true }) {
        // Port 0 lets the system pick a free port; baseUrl reads the chosen port back from the
        // server.
        val server = StandInServer.start(0)
        try {
            ThreeDsAuthenticator(config(StandInServer.baseUrl(server) + "3ds/" + mode, http)).start()
            val deadline = System.currentTimeMillis() + 10_000
            var stepDone = false
            // Ends as soon as either list gets an entry, or after 10 seconds so that a lost
            // callback fails the assertions instead of hanging the test.
            while (errors.isEmpty() && results.isEmpty() && System.currentTimeMillis() < deadline) {
                // The short-circuit keeps step from running again once it has returned true, so
                // the continue button is clicked only once.
                stepDone = stepDone || step()
                // Runs the work that the SDK posted to the main thread. The sleep gives the server
                // and background threads time to answer between rounds.
                ShadowLooper.idleMainLooper()
                Thread.sleep(10)
            }
        } finally {
            // Stops the server even when authentication throws, so the next test's server does not
            // share state with it.
            server.stop(0)
        }
    }

    @Test
    fun endpointAndActivityErrorsReachTheStatus() {
        // A URL with no scheme gives INVALID_ENDPOINT.
        ThreeDsAuthenticator(config("3ds/frictionless")).start()
        // Clearing the reference imitates an Activity that has been collected, and gives
        // ACTIVITY_NOT_FOUND.
        ThreeDsAuthenticator(config("http://127.0.0.1/3ds/frictionless").apply { activityRef.clear() }).start()
        // The config does not keep its Activity alive.
        val orphaned = SdkConfig("http://127.0.0.1/3ds/frictionless", Activity(), state)
        // Nothing else holds this Activity, so garbage collection can clear the reference. After
        // 20 tries with no success, the third error would be missing and the assertion would fail.
        repeat(20) { if (orphaned.activityRef.get() != null) System.gc() }
        ThreeDsAuthenticator(orphaned).start()

        // The errors arrive in the order the three start calls were made.
        assertEquals(listOf("INVALID_ENDPOINT", "ACTIVITY_NOT_FOUND", "ACTIVITY_NOT_FOUND"), errors.map { it.statusText })
    }

    @Test
    fun responseHeadersAfterTheStatusLineAreRead() {
        val server = StandInServer.start(0)
        try {
            val connection = DefaultHttpFactory().connect(URL(StandInServer.baseUrl(server) + "3ds/frictionless"))
            connection.write("{}".toByteArray())
            connection.getResponseCode()
            // The header name is matched without regard to case, so the test passes whatever case
            // the server writes.
            assertTrue(connection.getResponseHeaders().keys.any { it.equals("Content-Type", ignoreCase = true) })
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun frictionlessAResAuthenticates() {
        val requests = mutableListOf<RequestEvent>()
        // Counts the request events the SDK emits. A frictionless flow sends exactly one.
        state.requestChannels.channel = ResultEmitter { requests.add(it) }
        authenticate("frictionless")

        assertTrue(errors.isEmpty())
        assertEquals(1, requests.size)
        assertEquals(listOf(TransactionStatus.AUTHENTICATED), results.map { it.transStatus })
    }

    @Test
    fun aResWithAnotherStatusIsATransactionError() {
        authenticate("rejected")

        assertEquals("TRANSACTION_ERROR" to "ERROR", errors.single().let { it.status to it.statusText })
    }

    @Test
    fun serverErrorBodyReachesTheStatus() {
        authenticate("unknown")

        assertEquals("UNKNOWN_SCENARIO", errors.single().status)
        assertTrue(results.isEmpty())
    }

    @Test
    fun oobChallengeOnTheScreenAuthenticatesThroughTheFinalRequest() {
        var screen: ChallengeFlowActivity? = null
        authenticate("oob") {
            // nextStartedActivity removes the intent from the queue as it returns it, so the
            // screen is built once and kept for the later rounds.
            screen = screen ?: shadowOf(activity).nextStartedActivity?.let {
                Robolectric.buildActivity(ChallengeFlowActivity::class.java, it).setup().get()
            }
            // performClick returns true only when a click listener ran. Until the screen and its
            // button exist, the result is false and the step runs again.
            screen?.findViewById<Button>(ViewIds.continue_btn)?.performClick() ?: false
        }

        assertTrue(errors.isEmpty())
        assertEquals(listOf(TransactionStatus.AUTHENTICATED), results.map { it.transStatus })
    }

    @Test
    fun signedContentOfAnotherKeyIsAKeyMismatch() {
        // The stand-in's answers, with the ACS signed content signed again by a key of no directory server.
        val foreignSignature = object : HttpFactory {
            // Kotlin delegation forwards every member to the real connection except read.
            override fun connect(url: URL): HttpConnection = DefaultHttpFactory().connect(url).let { connection ->
                object : HttpConnection by connection {
                    // Each JSON answer that has acsSignedContent keeps its payload but gets a
                    // fresh PS256 signature, made with a new 2048-bit RSA key that no configured
                    // directory server knows.
                    override fun read() = JsonParser.parseString(connection.read()).asJsonObject.apply {
                        get("acsSignedContent")?.let {
                            val jws = JWSObject(JWSHeader(JWSAlgorithm.PS256), JWSObject.parse(it.asString).payload)
                            jws.sign(RSASSASigner(RSAKeyGenerator(2048).generate()))
                            addProperty("acsSignedContent", jws.serialize())
                        }
                    }.toString()
                }
            }
        }
        authenticate("oob", foreignSignature)

        assertEquals("SDK_PUBLIC_KEY_MISMATCH", errors.single().statusText)
        // The key check fails before the challenge screen can be started.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
