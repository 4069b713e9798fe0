package payment.card

/**
 * The card brands the card form tells apart, each with the card number lengths it issues and the
 * length of its CVV.
 */
enum class CardBrand(private vararg val lengths: Int, val cvvLength: Int = 3) {
    UNKNOWN(16),
    AMERICAN_EXPRESS(15, cvvLength = 4),
    DISCOVER_DINERS(14),
    DISCOVER(16),
    JCB(16),
    MASTER_CARD(16),
    VISA(13, 16),
    SQUARE_GIFT_CARD_V2(16);

    /** The longest card number of this brand, in digits. */
    val maxLength: Int
        get() = lengths.max()

    fun isValidLength(length: Int): Boolean = length in lengths

    /** Whether [digits] has a length of this brand and passes the Luhn checksum. */
    fun isValidNumber(digits: String): Boolean {
        if (!isValidLength(digits.length) || digits.any { !it.isDigit() }) {
            return false
        }
        var sum = 0
        digits.reversed().forEachIndexed { index, c ->
            var digit = c - '0'
            if (index % 2 == 1) {
                digit *= 2
                if (digit > 9) digit -= 9
            }
            sum += digit
        }
        return sum % 10 == 0
    }
}
