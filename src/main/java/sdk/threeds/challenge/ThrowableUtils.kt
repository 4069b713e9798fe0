/*
 * Gives the localized message, falling back to toString when that is null.
 */
package sdk.threeds.challenge

fun Throwable.normalizedMessage() =
    localizedMessage ?: toString()
