package sqip.internal

import payment.card.CardBrand

/** Drops every character that is not a digit. */
fun String.digitsOnly(): String = filter { it.isDigit() }

/** The digits of a card number as typed, spaces dropped. */
fun String.cardNumberDigits(): String = digitsOnly()

/** Whether [digits] digits fill the longest card number of [brand]. */
fun isMaxLengthReached(brand: CardBrand, digits: Int): Boolean = digits >= brand.maxLength

/**
 * The length of a whole card number of [brand] as CardNumberSpacer formats it, spaces included:
 * "XXXX XXXXXX XXXXX" for American Express and Discover Diners, groups of four for the others.
 */
fun expectedCardNumberLength(brand: CardBrand): Int {
    val digits = brand.maxLength
    return when (brand) {
        CardBrand.AMERICAN_EXPRESS, CardBrand.DISCOVER_DINERS -> digits + 2
        else -> digits + (digits - 1) / 4
    }
}
