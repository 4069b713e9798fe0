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

    companion object {
        /** The brand whose issuer prefix [digits] starts with; UNKNOWN while none does yet. */
        fun fromNumber(digits: String): CardBrand {
            fun prefix(length: Int) = if (digits.length >= length) digits.take(length).toInt() else -1
            return when {
                prefix(1) == 4 -> VISA
                prefix(2) in 51..55 || prefix(4) in 2221..2720 -> MASTER_CARD
                prefix(2) == 34 || prefix(2) == 37 -> AMERICAN_EXPRESS
                prefix(3) in 300..305 || prefix(2) == 36 || prefix(2) == 38 -> DISCOVER_DINERS
                prefix(4) in 3528..3589 -> JCB
                prefix(4) == 6011 || prefix(3) in 644..649 || prefix(2) == 65 -> DISCOVER
                else -> UNKNOWN
            }
        }
    }
}
