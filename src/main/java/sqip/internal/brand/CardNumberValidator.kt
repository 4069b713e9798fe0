package sqip.internal.brand

import payment.card.CardBrand
import sqip.internal.cardNumberDigits

class CardNumberValidator : TextValidator {

    var brand: CardBrand = CardBrand.UNKNOWN

    /**
     * Whether the length of the card number is valid for [brand].
     */
    override fun isLengthInRange(text: String): Boolean {
        // The length is taken from text.cardNumberDigits(), not from the raw text.
        return brand.isValidLength(text.cardNumberDigits().length)
    }

    /**
     * Returns `true` if and only if [brand] has not been set or [String] holds a valid card number.
     */
    override fun isValid(text: String): Boolean {
        // With an unknown brand, any number counts as valid, so nothing is flagged before the
        // brand is known.
        return brand.isValidNumber(text.cardNumberDigits()) || brand == CardBrand.UNKNOWN
    }

}
