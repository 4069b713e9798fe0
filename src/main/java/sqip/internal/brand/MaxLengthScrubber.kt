package sqip.internal.brand

import payment.card.CardBrand
import sqip.internal.expectedCardNumberLength

/**
 * Do not allow any more input than card brand's max length.
 */
class MaxLengthScrubber : TextScrubber {

    var brand: CardBrand = CardBrand.UNKNOWN

    override fun scrub(current: String, proposed: String): String {
        val expectedMaxLength = expectedCardNumberLength(brand)
        // An edit that overshoots, such as a long paste, is rejected whole rather than truncated.
        // The limit counts every character of proposed.
        return if (proposed.length <= expectedMaxLength) {
            proposed
        } else {
            // Silently ignore any input over the brand's max length.
            current
        }
    }

}
