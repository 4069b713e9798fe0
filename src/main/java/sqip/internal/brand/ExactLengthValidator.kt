package sqip.internal.brand

import payment.card.CardBrand
import sqip.internal.expectedCardNumberLength

class ExactLengthValidator : TextValidator {

    var brand: CardBrand = CardBrand.UNKNOWN

    override fun isLengthInRange(text: String): Boolean {
        // This compares the raw text length, including any non-digit characters, with the brand's
        // expected length.
        return text.length == expectedCardNumberLength(brand)
    }

    override fun isValid(text: String): Boolean {
        // ExactLengthValidator ignores what the user enters so its always "valid".
        return true
    }

}
