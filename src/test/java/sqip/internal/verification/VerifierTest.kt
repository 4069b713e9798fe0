/*
 * Runs buyer verification of a card nonce end to end against a local StandInServer and checks the
 * token or the PaymentError that reaches the callback. The verify helper starts the verifier and
 * then pumps the main looper, optionally driving the challenge screen, until the callback has
 * delivered one result. The server records status updates by token in Verifications.UPDATES, and
 * the tests assert on that map.
 */
package sqip.internal.verification

import android.app.Activity
import android.net.ConnectivityManager
import android.widget.Button
import com.privador.android.sdk.ChallengeFlowActivity
import com.privador.android.sdk.ViewIds
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import resources.strings.StringResources
import sqip.internal.PaymentError
import sqip.internal.Result
import sqip.internal.VerificationComponent
import sqip.internal.startStandIn
import sqip.internal.verification.models.VerificationDetails
import standin.Verifications

@RunWith(RobolectricTestRunner::class)
class VerifierTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The host Activity that the challenge screen is started from.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var server: HttpServer

    @Before
    fun startTheStandIn() {
        server = startStandIn()
    }

    @After
    fun stopTheStandIn() {
        server.stop(0)
    }

    /**
     * Verifies a card nonce for [amount] (its last two digits pick the stand-in's scenario) and runs
     * the main looper until the outcome; on the way, [step] is called each round until it gives true.
     */
    private fun verify(amount: Long, step: () -> Boolean = { true }): Result<String, PaymentError> {
        // The callback may run on the main looper, so the test collects results in a list and
        // polls it instead of blocking.
        val results = mutableListOf<Result<String, PaymentError>>()
        VerificationComponent.builder().build().verifier
            .verify(activity, "nonce-card", VerificationDetails(amount, "USD")) { results.add(it) }
        val deadline = System.currentTimeMillis() + 10_000
        var stepDone = false
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            // As in the 3-D Secure tests, step stops being called once it has returned true.
            stepDone = stepDone || step()
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        // single() fails if the 10-second deadline passed without a result.
        return results.single()
    }

    @Test
    fun frictionlessVerificationGivesTheToken() {
        val token = verify(1000).getSuccessValue()

        // The token must map to exactly one update, COMPLETED.
        assertEquals(listOf("COMPLETED"), Verifications.UPDATES[token])
    }

    @Test
    fun oobChallengeCompletedOnTheScreenGivesTheToken() {
        var screen: ChallengeFlowActivity? = null
        val token = verify(1005) {
            // The started intent is removed from the queue when read, so the screen is built once
            // and kept.
            screen = screen ?: shadowOf(activity).nextStartedActivity?.let {
                Robolectric.buildActivity(ChallengeFlowActivity::class.java, it).setup().get()
            }
            // Keeps clicking the continue button until a click listener runs.
            screen?.findViewById<Button>(ViewIds.continue_btn)?.performClick() ?: false
        }.getSuccessValue()

        assertEquals(listOf("COMPLETED"), Verifications.UPDATES[token])
        // The challenge screen's action bar title is the SDK's own header string.
        assertEquals(app.getString(StringResources.sqip_verify_buyeraction_bar_header),
            screen!!.supportActionBar!!.title)
    }

    @Test
    fun rejectedVerificationGivesTheError() {
        val error = verify(1001).getError()

        assertEquals(PaymentError.Code.VERIFICATION_FAILED, error.code)
        assertEquals(app.getString(StringResources.sqip_verify_buyer_failure_message), error.message)
        // The debug message is formatted with the status "FAILED".
        assertEquals(app.getString(StringResources.sqip_verify_buyer_debug_failure_message, "FAILED"), error.debugMessage)
    }

    @Test
    fun offlineGivesNoNetworkWithoutAVerification() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // startStandIn does not clear UPDATES, so the map is emptied here. Otherwise updates from
        // earlier tests would make the last assertion meaningless.
        Verifications.UPDATES.clear()

        assertEquals(app.getString(StringResources.sqip_error_message_no_network), verify(1000).getError().message)
        assertTrue(Verifications.UPDATES.isEmpty())
    }
}
