package sqip.internal.brand

/** Checks the text of one card form field. */
interface TextValidator {
    /** Whether the text is long enough to be complete. */
    fun isLengthInRange(text: String): Boolean

    /** Whether the text is, or can still become, a valid value. */
    fun isValid(text: String): Boolean
}
