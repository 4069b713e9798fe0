package com.privador.android.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.nimbusds.jose.crypto.impl.ECDH
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.gen.ECKeyGenerator
import java.security.MessageDigest
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import standin.Transactions

@RunWith(RobolectricTestRunner::class)
class ChallengeFlowActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer.start(0)
    private val finished = mutableListOf<Intent>()

    init {
        val broadcasts = LocalBroadcastManager.getInstance(app)
        broadcasts.registerReceiver(receiver { finished.add(it) }, IntentFilter("challengesFinished"))
        broadcasts.registerReceiver(receiver {}, IntentFilter("checkState"))
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun oobStepContinuesToY() {
        val (transaction, activity) = start("oob")
        await { activity.findViewById<Button>(ViewIds.continue_btn) != null }
        assertEquals("Approve in your banking app", activity.findViewById<TextView>(ViewIds.info_header)!!.text.toString())

        activity.findViewById<Button>(ViewIds.continue_btn)!!.performClick()
        assertEquals("Y", result())
        assertEquals("Y", transaction.result)
    }

    @Test
    fun htmlFormSubmitEndsWithY() {
        val (transaction, activity) = start("html")
        await { activity.findViewById<WebView>(ViewIds.webview) != null }
        val web = activity.findViewById<WebView>(ViewIds.webview)!!
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("action=\"https://emv3ds/challenge\""))

        val submit = "https://EMV3DS/challenge?txn=${transaction.acsTransID}&decision=approve"
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, submit))
        assertEquals("Y", result())
    }

    @Test
    fun toolbarCancelEndsCancelledAndTheAcsRecordsN() {
        val (transaction, activity) = start("oob")
        await { activity.cancelButton != null && activity.findViewById<Button>(ViewIds.continue_btn) != null }

        activity.cancelButton.performClick()
        assertEquals("CANCELLED", result())
        assertEquals("N", transaction.result)
    }

    @Test
    fun answerAfterTheDeadlineEndsWithTimeout() {
        val deadline = System.currentTimeMillis() + 2_000
        val (_, activity) = start("oob", deadline = deadline)
        await { activity.findViewById<Button>(ViewIds.continue_btn) != null || finished.isNotEmpty() }

        // Past the deadline the answer is not sent (on a slow machine the step itself came too late).
        Thread.sleep(maxOf(0, deadline - System.currentTimeMillis()) + 10)
        activity.findViewById<Button>(ViewIds.continue_btn)?.performClick()
        assertEquals("TIMEOUT", result())
    }

    @Test
    fun responseForAnotherSdkTransactionIsAProtocolError() {
        start("oob", sdkTransId = UUID.randomUUID().toString())

        assertEquals("PROTOCOL_ERROR", result())
        assertEquals("301", finished[0].getStringExtra("error_code"))
    }

    @Test
    fun acsErrorMessageIsAProtocolErrorWithItsCode() {
        start("frictionless")

        assertEquals("PROTOCOL_ERROR", result())
        assertEquals("404", finished[0].getStringExtra("error_code"))
    }

    /** Registers a transaction with the stand-in ACS, with session keys as ECDH gives them, and starts the screen. */
    private fun start(
        mode: String,
        sdkTransId: String? = null,
        deadline: Long = System.currentTimeMillis() + 600_000,
    ): Pair<Transactions.Transaction, ChallengeFlowActivity> {
        val acsKey = ECKeyGenerator(Curve.P_256).generate()
        val sdkKey = ECKeyGenerator(Curve.P_256).generate()
        val transaction = Transactions.Transaction(
            UUID.randomUUID().toString(), UUID.randomUUID().toString(), UUID.randomUUID().toString(),
            mode, acsKey, sdkKey.toPublicJWK())
        Transactions.add(transaction)
        val secret = ECDH.deriveSharedSecret(acsKey.toECPublicKey(), sdkKey.toECPrivateKey(), null)
        val k = MessageDigest.getInstance("SHA-256").digest(secret.encoded)
        val context = TransactionContext(
            sdkTransId ?: transaction.sdkTransID,
            TransactionIds(transaction.threeDSServerTransID, transaction.acsTransID),
            StandInServer.baseUrl(server) + "acs", ByteArrayPair(k.copyOfRange(0, 16), k.copyOfRange(16, 32)),
            "2.1.0", deadline, 0, null, "listener", false)
        val intent = Intent(app, ChallengeFlowActivity::class.java).putExtra("transactionContext", context)
        return transaction to Robolectric.buildActivity(ChallengeFlowActivity::class.java, intent).setup().get()
    }

    private fun result(): String {
        await { finished.isNotEmpty() }
        return finished.single().getStringExtra("result")!!
    }

    /** Lets the worker threads answer and the main looper deliver, up to 10 s. */
    private fun await(done: () -> Boolean) {
        repeat(500) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun receiver(onReceive: (Intent) -> Unit) = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = onReceive(intent)
    }
}
