package example

import android.app.Activity
import android.os.Bundle
import android.util.Base64
import android.widget.EditText
import app.resources.R
import java.util.Calendar
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import sqip.internal.ApplicationContext
import sqip.internal.CardEntryActivity
import sqip.internal.ConfigLoader
import sqip.internal.FeatureComponent
import sqip.internal.VerificationComponent
import sqip.internal.verification.models.VerificationDetails
import sqip.react.card.CardMapper
import sqip.react.card.NonceMapper
import standin.DsKeys
import standin.StandInServer

/**
 * The library's example: what a host app does, with Robolectric as the Android host and the
 * stand-in server as the payments and 3-D Secure servers. It prints each result.
 *
 *     mvn -B -q test -Pexample
 */
@RunWith(RobolectricTestRunner::class)
class HostAppExample {

    private val app = RuntimeEnvironment.getApplication()

    /** Runs the main looper until [done], as the app's main thread would. */
    private fun runUntil(done: () -> Boolean) {
        while (!done()) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    @Test
    fun run() {
        val server = StandInServer.start(0)
        val url = StandInServer.baseUrl(server)

        // The host's manifest: the SDK's provider and its settings, pointed at the stand-in.
        Robolectric.setupContentProvider(ApplicationContext::class.java)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
            .metaData = Bundle().apply {
                putString(ConfigLoader.API_BASE_URL, url)
                putString(ConfigLoader.EVENTS_BASE_URL, url)
                putString(ConfigLoader.APPLICATION_ID, "example-app")
                putString(ConfigLoader.DIRECTORY_SERVERS, """[{"id":"${DsKeys.ID}",""" +
                    """"publicKey":${DsKeys.publicJwk()},"rootCertificate":"${DsKeys.ROOT_CERTIFICATE}"}]""")
            }
        val nextYear = (Calendar.getInstance().get(Calendar.YEAR) + 1) % 100

        // Card entry: the buyer types a card and saves; the screen hands back the card nonce.
        val cardEntry = Robolectric.buildActivity(CardEntryActivity::class.java).setup().get()
        for ((id, text) in listOf(R.id.sqip_card_number to "4111111111111111",
                R.id.sqip_expiration to "12$nextYear", R.id.sqip_cvv to "123", R.id.sqip_postal to "94103")) {
            cardEntry.findViewById<EditText>(id)!!.apply { requestFocus(); append(text) }
            ShadowLooper.idleMainLooper()
        }
        cardEntry.findViewById<android.view.View>(R.id.sqip_save)!!.performClick()
        runUntil { cardEntry.isFinishing }
        val entered = shadowOf(cardEntry).resultIntent
        println("Card entry: nonce ${entered.getStringExtra("nonce")}, " +
            "${entered.getStringExtra("brand")} ending in ${entered.getStringExtra("lastFourDigits")}")

        // Wallet: the payment token of the wallet's sheet exchanged for a card nonce.
        val token = Base64.encodeToString(("""{"card_number":"5555555555554444","exp_month":3,""" +
            """"exp_year":20$nextYear,"postal_code":"10001"}""").toByteArray(), Base64.NO_WRAP)
        val wallet = FeatureComponent.builder().build().component.createNonce(token)
        println("Wallet token: nonce ${wallet.getSuccessValue().nonce}")

        // React Native: the wallet's card nonce result as the bridge hands it to JavaScript.
        println("React Native: " + NonceMapper(CardMapper()).toWritableMap(wallet.getSuccessValue()).toHashMap())

        // Buyer verification of the card entered (the amount's last two digits pick the
        // stand-in's scenario; 00 is frictionless).
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var verified: String? = null
        VerificationComponent.builder().build().verifier.verify(activity, entered.getStringExtra("nonce")!!,
            VerificationDetails(1000, "USD")) { result ->
            verified = if (result.isSuccess()) "token ${result.getSuccessValue()}" else "error ${result.getError().message}"
        }
        runUntil { verified != null }
        println("Buyer verification: $verified")

        server.stop(0)
    }
}
