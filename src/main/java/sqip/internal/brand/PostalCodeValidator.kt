package sqip.internal.brand

class PostalCodeValidator : TextValidator {

    override fun isLengthInRange(text: String): Boolean {
        val length = text.length
        // The range 2–13 is inclusive and counts every character, including spaces or dashes.
        return MIN_POSTAL_CODE_LENGTH <= length && MAX_POSTAL_CODE_LENGTH >= length
    }

    /**
     * Postal codes are only validated by length.
     */
    override fun isValid(text: String): Boolean {
        // We have no way of validating postal codes.
        return true
    }

    private companion object {
        // Maximum accepted postal code length.
        private const val MAX_POSTAL_CODE_LENGTH = 13

        // Minimum accepted postal code length.
        private const val MIN_POSTAL_CODE_LENGTH = 2
    }

}
