/*
 * Drives ChallengeFlowActivity under Robolectric against a StandInServer, with one test per
 * challenge path: out-of-band, HTML, text with SMS and resend, single and multi selection, cancel,
 * timeout and protocol errors. Each test registers a transaction through start(), which derives
 * session keys by ECDH and launches the screen with a TransactionContext. The screen reports its
 * outcome as a local "challengesFinished" broadcast, which the init block collects into finished.
 * result() waits for exactly one such broadcast, and Transactions shows what the ACS recorded. Two
 * tests check CRes validation and the signed-content key rule without the screen.
 */
package com.privador.android.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.RSASSASigner
import com.nimbusds.jose.crypto.impl.ECDH
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.gen.ECKeyGenerator
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator
import java.security.MessageDigest
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import sdk.threeds.AppInfo
import sdk.transaction.ChallengeData
import sdk.transaction.SdkKeyException
import standin.Acs
import standin.DsKeys
import standin.StandInServer
import standin.Transactions

@RunWith(RobolectricTestRunner::class)
class ChallengeFlowActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance per test, so each test gets its own server, stopped in
     * stopServer.
     */
    private val server = StandInServer.start(0)
    /**
     * Holds finish broadcasts in arrival order; assertDialog needs it empty mid-flow, result()
     * needs exactly one entry at the end.
     */
    private val finished = mutableListOf<Intent>()

    /**
     * Receivers are registered before any activity starts, so an early finish broadcast is still
     * caught; the checkState receiver ignores what it gets.
     */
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
        // The first step arrives from the server on worker threads, so the button exists only
        // after await has idled the looper.
        await { activity.findViewById<Button>(ViewIds.continue_btn) != null }
        assertEquals("Approve in your banking app", activity.findViewById<TextView>(ViewIds.info_header)!!.text.toString())

        activity.findViewById<Button>(ViewIds.continue_btn)!!.performClick()
        // The screen's outcome and the ACS's record must both be Y.
        assertEquals("Y", result())
        assertEquals("Y", transaction.result)
    }

    @Test
    fun htmlFormSubmitEndsWithY() {
        val (transaction, activity) = start("html")
        await { activity.findViewById<WebView>(ViewIds.webview) != null }
        val web = activity.findViewById<WebView>(ViewIds.webview)!!
        // The page loaded into the WebView must post its form to the emv3ds challenge address that
        // the client intercepts.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("action=\"https://emv3ds/challenge\""))

        val submit = "https://EMV3DS/challenge?txn=${transaction.acsTransID}&decision=approve"
        // The uppercase host checks that the match ignores case; true means the WebView does not
        // load the URL and the flow sends the decision itself.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, submit))
        assertEquals("Y", result())
    }

    @Test
    fun toolbarCancelEndsCancelledAndTheAcsRecordsN() {
        val (transaction, activity) = start("oob")
        await { activity.cancelButton != null && activity.findViewById<Button>(ViewIds.continue_btn) != null }

        activity.cancelButton.performClick()
        assertEquals("CANCELLED", result())
        // The screen reports CANCELLED, yet the ACS records N, so cancelling still reaches the
        // ACS.
        assertEquals("N", transaction.result)
    }

    @Test
    fun answerAfterTheDeadlineEndsWithTimeout() {
        // The deadline is 2 s ahead, so the wait below ends on either the step or an early finish.
        val deadline = System.currentTimeMillis() + 2_000
        val (_, activity) = start("oob", deadline = deadline)
        await { activity.findViewById<Button>(ViewIds.continue_btn) != null || finished.isNotEmpty() }

        // Past the deadline the answer is not sent (on a slow machine the step itself came too late).
        Thread.sleep(maxOf(0, deadline - System.currentTimeMillis()) + 10)
        // The ?. covers a flow that ended before its step appeared; either way the outcome must be
        // TIMEOUT.
        activity.findViewById<Button>(ViewIds.continue_btn)?.performClick()
        assertEquals("TIMEOUT", result())
    }

    @Test
    fun responseForAnotherSdkTransactionIsAProtocolError() {
        // The context's sdkTransID is random, so it no longer matches the registered
        // transaction's, and the flow must end with error code 301.
        start("oob", sdkTransId = UUID.randomUUID().toString())

        assertEquals("PROTOCOL_ERROR", result())
        assertEquals("301", finished[0].getStringExtra("error_code"))
    }

    @Test
    fun acsErrorMessageIsAProtocolErrorWithItsCode() {
        start("frictionless")

        assertEquals("PROTOCOL_ERROR", result())
        // The ACS's error code must pass through unchanged as the error_code extra.
        assertEquals("404", finished[0].getStringExtra("error_code"))
    }

    @Test
    fun emptySelectOptionIsAFormatError() {
        // Only parsing and validation run here: the ACS URL is empty, the keys are null and the
        // deadline never passes.
        val context = TransactionContext("s", TransactionIds("t", "a"), "", null, "2.1.0", Long.MAX_VALUE, 0, null)
        // The CRes is otherwise complete, and only the second challengeSelectInfo entry, {}, is
        // empty, so validation must name that element.
        val cres = """{"messageType":"CRes","messageVersion":"2.1.0","sdkTransID":"s","threeDSServerTransID":"t",
            "acsTransID":"a","acsCounterAtoS":"000","challengeCompletionInd":"N","acsUiType":"02",
            "challengeInfoHeader":"h","challengeInfoText":"i","challengeInfoLabel":"l","submitAuthenticationLabel":"s",
            "challengeSelectInfo":[{"1":"Mobile"},{}]}"""
        // The ids s, t and a match the context, so only the empty option can fail validation.
        val validation = ResponseBase.parse(cres, "application/json", context).validate(app, context)

        assertEquals(ErrorCode.INVALID_FORMAT_OF_ELEMENTS, validation.errorCode)
        assertTrue("challengeSelectInfo" in validation.errors)
    }

    @Test
    fun signedContentOfTheDirectoryServersKeyButNotItsRootCertificateIsRejected() {
        // Signed with the key that the transaction holds for the directory server, which is not the root certificate's.
        val key = RSAKeyGenerator(2048).generate()
        // A PS256 JWS over {} whose key is passed below as the directory server's key.
        val signed = JWSObject(JWSHeader(JWSAlgorithm.PS256), Payload("{}")).apply { sign(RSASSASigner(key)) }
        val transaction = ThreeDsTransaction(app, "sdkTransID", "2.1.0", ECKeyGenerator(Curve.P_256).generate(),
            key.toPublicJWK(), DsKeys.ROOT_CERTIFICATE, AppInfo(), null)
        val data = ChallengeData().apply { acsSignedContent = signed.serialize() }

        // The remaining arguments are null and 5 because the call must fail on the signed content,
        // with SdkKeyException.
        assertThrows(SdkKeyException::class.java) { transaction.doChallenge(null, data, null, 5) }
    }

    @Test
    fun smsCodeFillsTheTextStepAndTheCodeGivesY() {
        val (transaction, activity) = start("text")
        // Without Play services the retriever fails, and its failure listener logs that; the SMS
        // listener is started here as on success.
        await { ShadowLog.getLogsForTag("TextFragment").any { it.throwable is ApiException } }
        SmsRetrieverSuccessListener(activity.supportFragmentManager.findFragmentById(ViewIds.container) as TextFragment)
            .onSuccess(null)
        // The code sits inside surrounding text, so the fragment must pull it out of the SMS
        // message.
        app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code is ${Acs.expectedEntry(transaction.acsTransID)}."))
        // Delivers the broadcast so the field is filled before it is read.
        ShadowLooper.idleMainLooper()
        assertEquals(Acs.expectedEntry(transaction.acsTransID), activity.findViewById<EditText>(ViewIds.editText)!!.text.toString())

        activity.findViewById<Button>(ViewIds.submit_btn)!!.performClick()
        assertEquals("Y", result())
    }

    @Test
    fun emptyCodeIsNotSentAndAResentCodeGivesY() {
        val (transaction, activity) = start("text")
        await { activity.findViewById<EditText>(ViewIds.editText) != null }
        activity.findViewById<Button>(ViewIds.submit_btn)!!.performClick()
        // An empty answer shows the no-answer dialog, and assertDialog checks that nothing
        // finished.
        assertDialog(resources.strings.StringResources.threeds_no_answer_msg)

        val field = activity.findViewById<EditText>(ViewIds.editText)!!
        // Keeps the current code to show that resend replaced it.
        val code = Acs.expectedEntry(transaction.acsTransID)
        activity.findViewById<Button>(ViewIds.resend_btn)!!.performClick()
        // A different EditText instance means the step was redrawn after the resend.
        await { activity.findViewById<EditText>(ViewIds.editText).let { it != null && it !== field } }
        assertNotEquals(code, Acs.expectedEntry(transaction.acsTransID))
        activity.findViewById<EditText>(ViewIds.editText)!!.setText(Acs.expectedEntry(transaction.acsTransID))
        activity.findViewById<Button>(ViewIds.submit_btn)!!.performClick()
        assertEquals("Y", result())
    }

    @Test
    fun wrongCodeEndsWithN() {
        val (transaction, activity) = start("text")
        await { activity.findViewById<EditText>(ViewIds.editText) != null }
        // Adds one modulo a million and pads to six digits, so 123456 becomes 123457 and 999999
        // becomes 000000; the answer always differs yet keeps the code's form.
        val wrong = (Acs.expectedEntry(transaction.acsTransID).toInt() + 1) % 1_000_000
        activity.findViewById<EditText>(ViewIds.editText)!!.setText("%06d".format(wrong))
        activity.findViewById<Button>(ViewIds.submit_btn)!!.performClick()
        assertEquals("N", result())
    }

    @Test
    fun singleSelectionGivesY() {
        val (transaction, activity) = start("single")
        // Four radio buttons mean the options are drawn; submitting with none chosen must only
        // show a dialog.
        await { activity.findViewById<RadioGroup>(ViewIds.radio_group)?.childCount == 4 }
        activity.findViewById<Button>(ViewIds.submit_btn)!!.performClick()
        assertDialog(resources.strings.StringResources.threeds_no_choice_msg)

        activity.findViewById<RadioGroup>(ViewIds.radio_group)!!
            .findViewWithTag<RadioButton>(Acs.expectedEntry(transaction.acsTransID)).performClick()
        activity.findViewById<Button>(ViewIds.submit_btn)!!.performClick()
        assertEquals("Y", result())
    }

    @Test
    fun multiSelectionGivesY() {
        val (transaction, activity) = start("multi")
        // Five children of the selection container mean the options are drawn.
        await { activity.findViewById<LinearLayout>(ViewIds.selection_container)?.childCount == 5 }
        activity.findViewById<Button>(ViewIds.submit_btn)!!.performClick()
        assertDialog(resources.strings.StringResources.threeds_no_choice_msg)

        val options = activity.findViewById<LinearLayout>(ViewIds.selection_container)!!
        // The expected entry is a comma-separated list of tags, and every listed checkbox is
        // ticked.
        Acs.expectedEntry(transaction.acsTransID).split(",").forEach { options.findViewWithTag<CheckBox>(it).performClick() }
        activity.findViewById<Button>(ViewIds.submit_btn)!!.performClick()
        assertEquals("Y", result())
    }

    /**
     * Idles the looper so the dialog shows, compares its message, and requires that the flow has
     * not finished.
     */
    private fun assertDialog(message: Int) {
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(message), shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).message.toString())
        assertTrue(finished.isEmpty())
    }

    /** Registers a transaction with the stand-in ACS, with session keys as ECDH gives them, and starts the screen. */
    private fun start(
        mode: String,
        sdkTransId: String? = null,
        deadline: Long = System.currentTimeMillis() + 600_000,
    ): Pair<Transactions.Transaction, ChallengeFlowActivity> {
        // The ACS keeps its private key and the SDK's public JWK, while this side uses the ACS's
        // public key and the SDK's private key, so both sides derive the same ECDH secret.
        val acsKey = ECKeyGenerator(Curve.P_256).generate()
        val sdkKey = ECKeyGenerator(Curve.P_256).generate()
        val transaction = Transactions.Transaction(
            UUID.randomUUID().toString(), UUID.randomUUID().toString(), UUID.randomUUID().toString(),
            mode, acsKey, sdkKey.toPublicJWK())
        Transactions.add(transaction)
        val secret = ECDH.deriveSharedSecret(acsKey.toECPublicKey(), sdkKey.toECPrivateKey(), null)
        // SHA-256 gives 32 bytes, split into halves 0 to 16 and 16 to 32 for the ByteArrayPair.
        val k = MessageDigest.getInstance("SHA-256").digest(secret.encoded)
        // An sdkTransId override leaves the ACS with the registered id; the default deadline is
        // 600_000 ms, ten minutes.
        val context = TransactionContext(
            sdkTransId ?: transaction.sdkTransID,
            TransactionIds(transaction.threeDSServerTransID, transaction.acsTransID),
            StandInServer.baseUrl(server) + "acs", ByteArrayPair(k.copyOfRange(0, 16), k.copyOfRange(16, 32)),
            "2.1.0", deadline, 0, null)
        val intent = Intent(app, ChallengeFlowActivity::class.java).putExtra("transactionContext", context)
        // setup() takes the activity through its lifecycle to resumed, which starts the first
        // request.
        return transaction to Robolectric.buildActivity(ChallengeFlowActivity::class.java, intent).setup().get()
    }

    private fun result(): String {
        await { finished.isNotEmpty() }
        // single() fails on a second finish broadcast, so each flow must end exactly once.
        return finished.single().getStringExtra("result")!!
    }

    /** Lets the worker threads answer and the main looper deliver, up to 10 s. */
    private fun await(done: () -> Boolean) {
        // 500 rounds of 20 ms make about 10 s, and the looper is idled before each check so posts
        // from worker threads run.
        repeat(500) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Wraps a lambda as a BroadcastReceiver, passing on only the intent.
     */
    private fun receiver(onReceive: (Intent) -> Unit) = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = onReceive(intent)
    }
}
