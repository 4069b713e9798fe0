/*
 * Drives the card entry screen under Robolectric against a local StandInServer by typing into its
 * fields. It checks formatting, focus moves, the error display, the card image and the result
 * Intent that the screen finishes with. Each test starts the server and the screen before it runs
 * and stops the server after it. The last test drives the presenter alone, through a recording
 * proxy in place of the view.
 */
package sqip.internal

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.resources.R
import com.sun.net.httpserver.HttpServer
import java.lang.reflect.Proxy
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import payment.card.CardBrand
import sqip.internal.CardFormState.CardField
import sqip.internal.cardentry.CardEntryPresenter
import sqip.internal.ui.CardEntryView

@RunWith(RobolectricTestRunner::class)
class CardEntryActivityTest {

    private lateinit var server: HttpServer
    private lateinit var activity: CardEntryActivity

    @Before
    fun startTheScreenOnTheStandIn() {
        server = startStandIn()
        activity = Robolectric.buildActivity(CardEntryActivity::class.java).setup().get()
    }

    @After
    fun stopTheStandIn() {
        server.stop(0)
    }

    /**
     * The non-null assertion makes a missing view id fail at once, at the lookup.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    private fun field(id: Int): EditText = view(id)

    /**
     * Focuses the field, appends the text, then idles the main looper so that text watchers and
     * posted focus changes have run before the caller asserts.
     */
    private fun type(id: Int, text: String) {
        field(id).requestFocus()
        field(id).append(text)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun typedCardIsSavedAndTheNonceResultReturned() {
        type(R.id.sqip_card_number, "4111111111111111")
        assertEquals("4111 1111 1111 1111", field(R.id.sqip_card_number).text.toString())
        // A complete Visa number moves focus on to the expiration field.
        assertTrue(field(R.id.sqip_expiration).hasFocus())

        // Month 12 with next year's two-digit year, so the date is always in the future.
        type(R.id.sqip_expiration, "12" + (Calendar.getInstance().get(Calendar.YEAR) + 1) % 100)
        type(R.id.sqip_cvv, "123")
        // The card image shows its back while the CVV field has focus and its front again once
        // focus has moved on to the postal code.
        assertEquals(R.drawable.sqip_card_back, shadowOf(view<TextView>(R.id.sqip_card).background).createdFromResId)
        type(R.id.sqip_postal, "94103")
        assertEquals(R.drawable.sqip_card_front, shadowOf(view<TextView>(R.id.sqip_card).background).createdFromResId)
        view<View>(R.id.sqip_save).performClick()
        val deadline = System.currentTimeMillis() + 5000
        // Saving goes over the network, so the test polls for up to 5 seconds until the screen is
        // finishing.
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertTrue(result.resultIntent.getStringExtra("nonce")!!.startsWith("nonce-"))
        assertEquals("VISA", result.resultIntent.getStringExtra("brand"))
        assertEquals("1111", result.resultIntent.getStringExtra("lastFourDigits"))
        assertEquals("94103", result.resultIntent.getStringExtra("postalCode"))
    }

    @Test
    fun invalidNumberShowsTheErrorAndSaveStaysDisabled() {
        // Differs from the valid Visa number only in its last digit, so the number fails the
        // checksum.
        type(R.id.sqip_card_number, "4111111111111112")

        val error = view<TextView>(R.id.sqip_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(R.string.sqip_card_number_error), error.text.toString())
        // The number field takes on the error's text colour.
        assertEquals(error.currentTextColor, field(R.id.sqip_card_number).currentTextColor)
        assertTrue(field(R.id.sqip_card_number).hasFocus())
        assertFalse(view<View>(R.id.sqip_save).isEnabled)
    }

    @Test
    fun amexNumberTakesAFourDigitCvv() {
        type(R.id.sqip_card_number, "378282246310005")
        // American Express numbers are grouped 4-6-5.
        assertEquals("3782 822463 10005", field(R.id.sqip_card_number).text.toString())

        type(R.id.sqip_cvv, "12345")
        // With an American Express brand the CVV is capped at four digits, so the fifth typed
        // digit is dropped.
        assertEquals("1234", field(R.id.sqip_cvv).text.toString())
    }

    @Test
    fun presenterTellsTheViewWhenFocusEntersAndLeavesTheCvv() {
        val calls = mutableListOf<String>()
        // A dynamic proxy implements CardEntryView and records the name of each method called on
        // it.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CardEntryView::class.java)) { _, method, _ ->
            calls.add(method.name)
            // Boolean methods must return a primitive value, because a null result would fail on
            // unboxing. Every other method returns null.
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as CardEntryView
        val presenter = CardEntryPresenter(view)
        val visa = CardFormState(brand = CardBrand.VISA)

        presenter.onStateChanged(visa.copy(focusedField = CardField.EXPIRATION))
        // Clears the calls made on reaching the first state, so only the change in focus is
        // recorded.
        calls.clear()
        presenter.onStateChanged(visa.copy(focusedField = CardField.CVV))
        // Only names containing "Cvv" are compared, so other view calls in between do not affect
        // the test.
        assertEquals(listOf("onEnteringCvv", "onCvvFocused"), calls.filter { "Cvv" in it })
        calls.clear()
        presenter.onStateChanged(visa.copy(focusedField = CardField.POSTAL))
        assertEquals(listOf("onLeavingCvv", "onLeavingCvvComplete"), calls.filter { "Cvv" in it })
    }
}
