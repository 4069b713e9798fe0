/*
 * Exchanges wallet tokens for card nonces through a freshly built FeatureComponent against a local
 * StandInServer. It checks the card details returned, the usage error for a token that can't be
 * read, and the no-network error when offline.
 */
package sqip.internal

import android.net.ConnectivityManager
import android.util.Base64
import app.payment.Card
import com.sun.net.httpserver.HttpServer
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.strings.StringResources

@RunWith(RobolectricTestRunner::class)
class GooglePayTest {

    private val app = RuntimeEnvironment.getApplication()
    private val nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1
    /**
     * Started before each test and stopped after it.
     */
    private lateinit var server: HttpServer

    @Before
    fun startTheStandIn() {
        server = startStandIn()
    }

    @After
    fun stopTheStandIn() {
        server.stop(0)
    }

    /** A wallet token as the stand-in reads it: Base64 of the card's JSON. */
    private val token = Base64.encodeToString(
        """{"card_number":"5555555555554444","exp_month":3,"exp_year":$nextYear,"postal_code":"10001"}"""
            .toByteArray(), Base64.NO_WRAP
    )

    /**
     * A new component is built for each exchange.
     */
    private fun exchange(token: String) = FeatureComponent.builder().build().component.createNonce(token)

    @Test
    fun tokenGivesNonceAndItsCard() {
        val result = exchange(token).getSuccessValue()

        assertTrue(result.nonce.startsWith("nonce-"))
        // The card number inside the token decides the brand and the last four digits.
        assertEquals(Card.Brand.MASTERCARD, result.card.brand())
        assertEquals("4444", result.card.lastFourDigits())
        assertEquals(3, result.card.expirationMonth())
        assertEquals(nextYear, result.card.expirationYear())
        assertEquals("10001", result.card.postalCode())
    }

    @Test
    fun unreadableTokenGivesTheError() {
        // A string that is not Base64 of card JSON must fail as a usage error.
        val error = exchange("not a token").getError()

        assertEquals(PaymentError.Code.USAGE_ERROR, error.code)
        assertEquals("Token can't be read", error.debugMessage)
    }

    @Test
    fun offlineGivesNoNetwork() {
        // With no active network, the exchange must fail with the no-network message.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

        assertEquals(
            app.getString(StringResources.sqip_error_message_no_network), exchange(token).getError().message
        )
    }
}
