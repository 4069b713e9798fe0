/*
 * Unit tests for the card form's rules, run without Android. The scrubbers rewrite the text from
 * the old and new field contents, with the spacer and the length cap depending on the brand set on
 * them. The validators check both complete values and partly typed prefixes. The expiration
 * validator is given a fixed date of 17 June 2024, so its results do not depend on when the tests
 * run.
 */
package sqip.internal.brand

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import payment.card.CardBrand

class CardFormRulesTest {

    @Test
    fun spacerGroupsDigitsByBrandAndStopsAtTheBrandsLength() {
        val spacer = CardNumberSpacer()
        spacer.brand = CardBrand.VISA
        // Characters that are not digits are dropped. Visa is grouped 4-4-4-4 and cut at 16
        // digits, so the trailing 999 is lost.
        assertEquals("4111 1111 1111 1111", spacer.scrub("", "4111-1111-1111-1111-999"))
        spacer.brand = CardBrand.AMERICAN_EXPRESS
        // American Express is grouped 4-6-5 and cut at 15 digits, so the digits 1234 after the
        // 15th are lost.
        assertEquals("3782 822463 10005", spacer.scrub("", "3782822463100051234"))
        spacer.brand = CardBrand.DISCOVER_DINERS
        // This brand is grouped 4-6-4 and stops at 14 digits, so the final 1 is dropped.
        assertEquals("3056 930902 5904", spacer.scrub("", "305693090259041"))
    }

    @Test
    fun maxLengthScrubberRejectsAnEditPastTheFormattedLength() {
        val scrubber = MaxLengthScrubber()
        scrubber.brand = CardBrand.AMERICAN_EXPRESS
        // An edit that stays within the 17 characters of the formatted American Express number is
        // kept.
        assertEquals("3782 822463 10005", scrubber.scrub("3782 822463 1000", "3782 822463 10005"))
        // An edit that would go past that length returns the old text unchanged.
        assertEquals("3782 822463 10005", scrubber.scrub("3782 822463 10005", "3782 822463 100051"))
    }

    @Test
    fun exactLengthValidatorWantsTheWholeFormattedNumber() {
        val validator = ExactLengthValidator()
        validator.brand = CardBrand.MASTER_CARD
        assertTrue(validator.isLengthInRange("5555 5555 5555 4444"))
        // The count is of formatted characters, so the same digits without spaces are too short.
        assertFalse(validator.isLengthInRange("5555555555554444"))
    }

    @Test
    fun expirationScrubberPadsTheMonthAndPlacesTheSlash() {
        val scrubber = ExpirationDateScrubber()
        // A first digit that can't begin a two-digit month (2 to 9) is padded with a zero and
        // followed by the slash.
        assertEquals("05/", scrubber.scrub("", "5"))
        // A 1 could still become 10, 11 or 12, so it waits for the next digit.
        assertEquals("1", scrubber.scrub("", "1"))
        assertEquals("12/3", scrubber.scrub("12/", "12/3"))
        // The 5 becomes "05/" and the remaining digits fill the year, cut at two: "5123" becomes
        // "05/12".
        assertEquals("05/12", scrubber.scrub("", "5123"))
        assertEquals("", scrubber.scrub("", "ab"))
    }

    @Test
    fun backspaceOverTheSlashAlsoRemovesTheMonthsSecondDigit() {
        val scrubber = ExpirationDateScrubber()
        // Deleting the slash from "12/" leaves "12", which the scrubber turns into "1". Otherwise
        // the slash would simply be added back.
        assertEquals("1", scrubber.scrub("12/", "12"))
        // Deleting a year digit leaves the slash in place.
        assertEquals("12/", scrubber.scrub("12/3", "12/"))
    }

    private fun june2024(): Calendar = Calendar.getInstance().apply { set(2024, Calendar.JUNE, 17) }

    @Test
    fun expirationValidatorAcceptsPrefixesAndDatesFromThisMonthOnFiftyYears() {
        val validator = ExpirationDateValidator(june2024())
        // Empty text and prefixes count as valid while the user is typing.
        assertTrue(validator.isValid(""))
        assertTrue(validator.isValid("1"))
        // The current month, June 2024, is still valid.
        assertTrue(validator.isValid("06/24"))
        // "12/7" could still become December 2070 to 2079, which are within 50 years of 2024.
        assertTrue(validator.isValid("12/7"))
        // January 2074 is the last year within 50 years, so it is accepted.
        assertTrue(validator.isValid("01/74"))
        assertTrue(validator.isLengthInRange("06/24"))
        assertFalse(validator.isLengthInRange("06/2"))
    }

    @Test
    fun expirationValidatorRejectsBadMonthsPastDatesAndFarYears() {
        val validator = ExpirationDateValidator(june2024())
        assertFalse(validator.isValid("00"))
        assertFalse(validator.isValid("13"))
        // No month begins with the digit 2 and a second digit.
        assertFalse(validator.isValid("2"))
        assertFalse(validator.isValid("05/24"))
        // Every year from 2010 to 2019 is in the past.
        assertFalse(validator.isValid("12/1"))
        // Every year from 2080 to 2089 is more than 50 years ahead.
        assertFalse(validator.isValid("12/8"))
        // A year with three digits is too long.
        assertFalse(validator.isValid("06/745"))
    }

    @Test
    fun cardNumberValidatorChecksLengthAndChecksumForAKnownBrand() {
        val validator = CardNumberValidator()
        validator.brand = CardBrand.VISA
        assertTrue(validator.isValid("4111 1111 1111 1111"))
        assertFalse(validator.isValid("4111 1111 1111 1112"))
        assertFalse(validator.isValid("4111 1111 1111 111"))
        assertTrue(validator.isLengthInRange("4111 1111 1111 1111"))
        // A 13-digit Visa number is within the allowed length, even though it is not the full 16
        // digits.
        assertTrue(validator.isLengthInRange("4222 2222 22222"))
        validator.brand = CardBrand.UNKNOWN
        // With an unknown brand, the four digits are accepted as valid.
        assertTrue(validator.isValid("1234"))
    }

    @Test
    fun postalCodeNeedsTwoToThirteenCharacters() {
        val validator = PostalCodeValidator()
        // The allowed length runs from 2 to 13 characters, with spaces and hyphens counted.
        assertFalse(validator.isLengthInRange("9"))
        assertTrue(validator.isLengthInRange("94"))
        assertTrue(validator.isLengthInRange("SW1A 1AA-1234"))
        assertFalse(validator.isLengthInRange("SW1A 1AA-12345"))
    }
}
