package sqip.internal.cardentry

import payment.card.CardBrand
import sqip.internal.CardEntryListener
import sqip.internal.CardFormState
import sqip.internal.CardFormState.CardField
import sqip.internal.digitsOnly
import sqip.internal.isMaxLengthReached
import sqip.internal.ui.CardEntryView

/**
 * Manages the presentation layer for card entry.
 */
internal class CardEntryPresenter(private var view: CardEntryView?) : CardEntryListener {

    // Whether the brand is known.
    var isBrandKnown: Boolean = false
        private set

    // True if the formatted card number has reached an acceptable length.
    var lengthValid = false
        private set

    private var focusedField = CardField.CARD_NUMBER

    // The currently-displayed card brand.
    var brand: CardBrand = CardBrand.UNKNOWN
        private set

    // The trailing digits of the card number, see formatCardNumber.
    var formattedCardNumber: String = ""
        private set

    // The currently-displayed expiration date.
    var expirationDate: String = ""
        private set

    var isValid = true
        private set

    /**
     * Lengths used only as the threshold for lengthValid, which is compared against the trailing
     * digits that formatCardNumber returns. For example, a 16-digit Visa yields 4 trailing digits,
     * which reaches 4.
     */
    private val trailingDigitsThreshold: Int
        get() {
            return if (brand == CardBrand.UNKNOWN) 1
            else if (brand == CardBrand.AMERICAN_EXPRESS) 5
            else 4
        }

    private val isPastCardNumberStep: Boolean
        get() = focusedField !== CardField.CARD_NUMBER

    private val isAmex: Boolean
        get() = brand == CardBrand.AMERICAN_EXPRESS

    private val isCvvStep: Boolean
        get() = focusedField === CardField.CVV

    private val isCardNumberStep: Boolean
        get() = focusedField === CardField.CARD_NUMBER

    /**
     * A non-null view is required when the brand is Amex, because !! throws after detach().
     */
    private fun isStateValid(): Boolean {
        return if (isAmex && view!!.isAmexCvvShown) {
            true
        } else focusedField !== CardField.CVV
    }

    /**
     * The new assets are set first. updateBrandIcon then receives the previous brand, and
     * showBrandIcon receives the new one.
     */
    override fun onBrandChanged(brand: CardBrand) {
        val old = this.brand
        this.brand = brand
        view?.setNewCardAssetsWith(this.brand)
        view?.updateBrandIcon(old)
        view?.showBrandIcon(this.brand)
    }

    fun detach() {
        view = null
    }

    /**
     * Brand and focusedField must be assigned before lengthValid and isValid are computed.
     * trailingDigitsThreshold reads brand, and isLengthReached and isStateValid read focusedField.
     */
    fun restoreState(state: CardFormState) {
        brand = state.brand
        focusedField = state.currentField
        isBrandKnown = state.isBrandKnown
        formattedCardNumber = formatCardNumber(state.brand, state.cardNumber)
        expirationDate = state.expirationDate
        lengthValid = isLengthAcceptable(
                formatCardNumber(state.brand, state.cardNumber).length,
                trailingDigitsThreshold
        )
        isValid = isStateValid()
        view?.setNewCardAssetsWith(brand)
        view?.showBrandIcon(brand)
        view?.onStateRestored()
    }

    /**
     * The view is only notified when the known/unknown flag flips. It receives the current brand,
     * not the one in newState.
     */
    override fun onCompletionChanged(newState: CardFormState) {
        if (newState.isBrandKnown != isBrandKnown) {
            isBrandKnown = newState.isBrandKnown
            view?.updateBrandIcon(brand)
        }
    }

    override fun onStateChanged(newState: CardFormState) {
        val oldField = focusedField
        // This must come before isStateValid and the CVV checks below, because they compare
        // against the new focusedField.
        focusedField = newState.currentField
        isValid = isStateValid()

        // This fires only once focus has left the card number and the number is long enough for
        // formatCardNumber to return digits.
        if (isPastCardNumberStep &&
                isNonEmpty(formatCardNumber(newState.brand, newState.cardNumber))) {
            view?.onCardNumberPresent()
        }

        if (isLeavingCvv(oldField)) {
            view?.onLeavingCvv()
        } else if (isEnteringCvv(oldField)) {
            view?.onEnteringCvv()
        }

        // Like isStateValid, this throws if detached while the brand is Amex.
        val amexCvvShown = isAmex && view!!.isAmexCvvShown
        if (!amexCvvShown && isLeavingCvv(oldField)) {
            view?.onLeavingCvvComplete()
        } else if (amexCvvShown) {
            // Nothing more to do while the Amex CVV is shown.
        } else if (isEnteringCvv(oldField)) {
            view?.onCvvFocused()
        }
    }

    /**
     * The three max lengths depend on focusedField and brand, not on newState. Each is -1 unless
     * its own field is focused.
     */
    override fun updateViews(newState: CardFormState) {
        view?.setCvvMaxLength(normalizeCvvLength(newState.cvv.length))
        view?.setCardNumberMaxLength(normalizeCardNumberLength(newState.length))
        view?.setExpirationMaxLength(normalizeExpirationLength(newState.expirationDate.digitsOnly().length))
        formattedCardNumber = formatCardNumber(newState.brand, newState.cardNumber)
        expirationDate = newState.expirationDate
        lengthValid = isLengthAcceptable(
                formattedCardNumber.length,
                trailingDigitsThreshold
        )
    }

    /**
     * This is never true while the card number is focused, so lengthValid stays false during
     * number entry.
     */
    private fun isLengthReached(length: Int, maxLength: Int): Boolean {
        return length >= maxLength && focusedField !== CardField.CARD_NUMBER
    }

    private fun isUnknownBrandLength(length: Int): Boolean {
        return brand == CardBrand.UNKNOWN && isLengthReached(length, 1)
    }

    private fun isLengthAcceptable(length: Int, maxLength: Int): Boolean {
        return isLengthReached(length, maxLength) || isUnknownBrandLength(length)
    }

    private fun isEnteringCvv(oldField: CardField): Boolean {
        return oldField !== CardField.CVV && focusedField === CardField.CVV
    }

    private fun isLeavingCvv(oldField: CardField): Boolean {
        return oldField === CardField.CVV && focusedField !== CardField.CVV
    }

    /**
     * Maps the length of the typed expiration digits to the value passed to the view.
     * Returns -1 while another field is focused.
     */
    private fun normalizeExpirationLength(length: Int): Int {
        var normalized = -1

        if (!isExpirationDateStep) {
            return normalized
        }

        // Four or more digits map to 3, and fewer are passed through. For example, "12/25" has 4
        // digits and gives 3.
        if (length >= 4) {
            normalized = if (length < 1) 1 else 3
        } else {
            normalized = length
        }

        return normalized
    }

    private val isExpirationDateStep: Boolean
        get() = focusedField === CardField.EXPIRATION

    /**
     * Maps the card number length to the value passed to the view, capped depending on brand.
     * Returns -1 while another field is focused.
     */
    private fun normalizeCardNumberLength(length: Int): Int {
        var normalized = -1

        if (!isCardNumberStep) {
            return normalized
        }

        // Each cap is one below the brand's full length. Unknown ≥16 gives 15, Amex ≥15 gives 14,
        // Discover Diners ≥14 gives 13, and other brands reaching their max or 16 give 15.
        if (isBrandUnknown && length >= 16) {
            normalized = 15
        } else if (isAmex && length >= 15) {
            normalized = 14
        } else if (isDiscoverDiners && length >= 14) {
            normalized = 13
        } else if (isMaxLengthReached(
                brand,
                length
            ) || length >= 16
        ) { // ensure no overflow
            normalized = 15
        } else {
            normalized = length
        }

        return normalized
    }

    private val isBrandUnknown: Boolean
        get() = brand == CardBrand.UNKNOWN

    private val isDiscoverDiners: Boolean
        get() = brand == CardBrand.DISCOVER_DINERS

    private fun isNonEmpty(string: String): Boolean {
        return string.isNotEmpty()
    }

    /**
     * Maps the CVV length to the value passed to the view, capped below the brand's CVV length.
     * Returns -1 while another field is focused.
     */
    private fun normalizeCvvLength(length: Int): Int {
        val maxLength = brand.cvvLength
        var normalized = -1

        if (!isCvvStep) {
            return normalized
        }

        // A CVV at or above brand.cvvLength maps to one below it. For example, with cvvLength 3,
        // typing 3 digits gives 2.
        if (length >= maxLength) {
            if (length == maxLength || length >= 1) {
                normalized = maxLength - 1
            } else {
                normalized = 1
            }
        } else {
            normalized = length
        }

        return normalized
    }

    /**
     * Returns the trailing digits of a complete card number: the last 5 for AmEx, the last 4 for
     * Discover Diners and everything after the 12th digit for other brands. Returns an empty string
     * when the number is not long enough.
     */
    private fun formatCardNumber(brand: CardBrand, cardNumber: String): String {
        // An Amex number whose length is not 15 always yields "".
        if (brand == CardBrand.AMERICAN_EXPRESS && cardNumber.length == 15) {
            return cardNumber.takeLast(5)
        } else if (brand == CardBrand.DISCOVER_DINERS && cardNumber.length == 14) {
            return cardNumber.takeLast(4)
        } else if (brand != CardBrand.AMERICAN_EXPRESS && cardNumber.length > 11) {
            // This branch also covers Discover Diners numbers that are longer than 11 but not 14.
            // A 16-digit number keeps its last 4 digits, and a 19-digit number keeps its last 7.
            return cardNumber.substring(12)
        } else {
            return ""
        }
    }
}
