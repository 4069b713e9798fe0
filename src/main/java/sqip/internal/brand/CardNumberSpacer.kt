/*
 * Rebuilds the proposed card number from its digits alone and puts a space before a digit when the
 * count already written hits a breakpoint for the current brand. It stops once the brand's maximum
 * length is reached.
 */
package sqip.internal.brand

import payment.card.CardBrand
import sqip.internal.isMaxLengthReached

/**
 * Inserts spaces at specific breakpoints in a card number.
 */
class CardNumberSpacer : TextScrubber {

    var brand: CardBrand = CardBrand.UNKNOWN

    override fun scrub(current: String, proposed: String): String {
        // Strip out all characters except for digits.
        return buildString {
            var writeIndex = 0
            for (c in proposed) {
                if (c.isDigit()) {
                    // writeIndex counts the digits already appended, so the space goes before the
                    // next digit: for VISA, "41112" becomes "4111 2" because the fifth digit
                    // arrives with writeIndex 4.
                    if (shouldInsertSpace(writeIndex)) {
                        append(' ')
                    }
                    append(c)
                    writeIndex += 1
                }

                // This check runs after every proposed character, non-digits included, so any
                // input past the brand's limit is dropped.
                if (isMaxLengthReached(brand, writeIndex)) {
                    break
                }
            }
        }
    }

    private fun shouldInsertSpace(numberCount: Int): Boolean {
        return when (brand) {
            CardBrand.AMERICAN_EXPRESS,
            CardBrand.DISCOVER_DINERS -> {
                // Put a space between the 4th/5th and 10th/11th digit.
                // XXXX XXXXXX XXXXX
                numberCount == 4 || numberCount == 10
            }
            CardBrand.DISCOVER,
            CardBrand.JCB,
            CardBrand.MASTER_CARD,
            CardBrand.SQUARE_GIFT_CARD_V2,
            CardBrand.UNKNOWN,
            CardBrand.VISA -> {
                // Zero is excluded so there is no leading space; counts 4, 8 and 12 give "XXXX
                // XXXX XXXX XXXX".
                numberCount > 0 && numberCount % 4 == 0
            }
            else -> {
                numberCount > 0 && numberCount % 4 == 0
            }
        }
    }
}
