/*
 * Attaches ScrubbingTextWatcher to real EditText fields and checks that each edit is passed
 * through the scrubber and that the scrubbed text replaces what is in the field. The last test
 * checks that the pinned no-network string resolves to its English text.
 */
package sqip.internal.brand

import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payment.card.CardBrand
import resources.strings.StringResources

@RunWith(RobolectricTestRunner::class)
class ScrubbingTextWatcherTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun typedCardNumberIsSpacedAndCappedInTheField() {
        val field = EditText(context)
        val spacer = CardNumberSpacer()
        spacer.brand = CardBrand.AMERICAN_EXPRESS
        field.addTextChangedListener(ScrubbingTextWatcher(spacer, field))

        // The whole pasted text goes through the spacer in one change and comes back grouped 4-6-5
        // with the extra digits cut.
        field.setText("378282246310005999")
        assertEquals("3782 822463 10005", field.text.toString())
    }

    @Test
    fun backspaceOverTheExpirationSlashInTheField() {
        val field = EditText(context)
        field.addTextChangedListener(ScrubbingTextWatcher(ExpirationDateScrubber(), field))

        // The scrubber adds the slash after the two-digit month.
        field.setText("12")
        assertEquals("12/", field.text.toString())
        // Removing the slash also takes off the month's second digit, leaving "1".
        field.text.delete(2, 3)
        assertEquals("1", field.text.toString())
    }

    @Test
    fun pinnedStringResolvesByItsNumber() {
        assertEquals(
            "No network connection. Check your connection and try again.",
            context.getString(StringResources.sqip_error_message_no_network)
        )
    }
}
