/*
 * Submits card form states through a freshly built SqipComponent's controller and checks the nonce
 * result, or the PaymentError with its code and strings. A local StandInServer is started before
 * each test and stopped after it. The server's static PaymentsApi lists record nonce requests and
 * events, so the tests can see whether a request was made.
 */
package sqip.internal

import android.net.ConnectivityManager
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
import sqip.internal.di.SqipComponent
import standin.PaymentsApi

@RunWith(RobolectricTestRunner::class)
class CardNonceTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Next year keeps the expiration date valid whenever the test runs.
     */
    private val nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1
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
     * Builds a new component on each call and submits a form with expiration month 07, next year's
     * two-digit year and postal code 94103.
     */
    private fun submit(number: String, cvv: String = "123") = SqipComponent.builder().build().controller
        .submit(CardFormState(number, "07/${nextYear % 100}", cvv, "94103"))

    @Test
    fun goodCardGivesNonceAndCard() {
        val result = submit("4111 1111 1111 1111").getSuccessValue()

        assertTrue(result.nonce.startsWith("nonce-"))
        assertEquals(Card.Brand.VISA, result.card.brand())
        assertEquals("1111", result.card.lastFourDigits())
        // The month and year are read back from the "07/yy" string that submit sends.
        assertEquals(7, result.card.expirationMonth())
        assertEquals(nextYear, result.card.expirationYear())
        assertEquals("94103", result.card.postalCode())
    }

    @Test
    fun errorsCarryTheirStrings() {
        // Only the last digit is wrong, so the checksum fails before any request is made.
        val badNumber = submit("4111 1111 1111 1112").getError()
        assertEquals(PaymentError.Code.USAGE_ERROR, badNumber.code)
        assertEquals(app.getString(StringResources.sqip_developer_error_message), badNumber.message)
        assertEquals("Card number is not valid", badNumber.debugMessage)

        // PaymentsApi.minimumClientVersion is static. It is set back in finally so that a failed
        // assertion cannot leave the later tests facing a raised minimum.
        PaymentsApi.minimumClientVersion = "99.0"
        try {
            val old = submit("4111 1111 1111 1111").getError()
            assertEquals(
                app.getString(StringResources.sqip_error_message_unsupported_client_version), old.message
            )
        } finally {
            PaymentsApi.minimumClientVersion = "1.0.0"
        }

        // With the server stopped the request cannot connect, and the failure is reported as
        // UNEXPECTED.
        server.stop(0)
        assertEquals(PaymentError.Code.UNEXPECTED, submit("4111 1111 1111 1111").getError().code)
    }

    @Test
    fun offlineGivesNoNetworkWithoutRequest() {
        // No active network makes the SDK report no network.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

        val error = submit("4111 1111 1111 1111").getError()

        assertEquals(app.getString(StringResources.sqip_error_message_no_network), error.message)
        // startStandIn clears NONCE_REQUESTS, so an empty list means this submit never reached the
        // server.
        assertTrue(PaymentsApi.NONCE_REQUESTS.isEmpty())
    }

    @Test
    fun stateChangeReachesTheEventsEndpoint() {
        // A one-digit card number is enough to trigger a state change event.
        SqipComponent.builder().build().stateNotifier.applyState(CardFormState(cardNumber = "4"))

        val deadline = System.currentTimeMillis() + 5000
        // The event is sent asynchronously, so the test polls for up to 5 seconds.
        while (PaymentsApi.EVENTS.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        // single() fails if no event or more than one event arrived.
        val event = PaymentsApi.EVENTS.single()
        assertTrue(event, event.contains("\"name\":\"card_form_state_change\""))
        assertTrue(event, event.contains("\"field\":\"card_number\""))
        // The client_id is the APPLICATION_ID that startStandIn writes into the meta-data.
        assertTrue(event, event.contains("\"client_id\":\"test-app\""))
    }
}
