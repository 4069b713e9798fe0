package sdk.core

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import sdk.threeds.DirectoryServer
import standin.DsKeys
import standin.StandInServer
import threeds.protocol.ChallengeResult
import threeds.protocol.ErrorResult
import threeds.protocol.ResultEmitter
import threeds.protocol.TransactionStatus

@RunWith(RobolectricTestRunner::class)
class ThreeDsAuthenticatorTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val errors = mutableListOf<ErrorResult>()
    private val results = mutableListOf<ChallengeResult>()
    private val state = SessionState().apply {
        httpState.status = ResultEmitter { errors.add(it) }
        authState.result = ResultEmitter { results.add(it) }
    }

    private fun config(endpoint: String) = SdkConfig(endpoint, activity, state,
        dsConfig = DsConfig(listOf(DirectoryServer(DsKeys.ID, DsKeys.publicJwk(), null))))

    /** Authenticates against the stand-in's scenario and runs the main looper until it ends. */
    private fun authenticate(mode: String) {
        val server = StandInServer.start(0)
        try {
            ThreeDsAuthenticator(config(StandInServer.baseUrl(server) + "3ds/" + mode)).start()
            val deadline = System.currentTimeMillis() + 10_000
            while (errors.isEmpty() && results.isEmpty() && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(10)
            }
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun endpointAndActivityErrorsReachTheStatus() {
        ThreeDsAuthenticator(config("3ds/frictionless")).start()
        ThreeDsAuthenticator(config("http://127.0.0.1/3ds/frictionless").apply { activityRef.clear() }).start()

        assertEquals(listOf("INVALID_ENDPOINT", "ACTIVITY_NOT_FOUND"), errors.map { it.statusText })
    }

    @Test
    fun frictionlessAResAuthenticates() {
        authenticate("frictionless")

        assertTrue(errors.isEmpty())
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
}
