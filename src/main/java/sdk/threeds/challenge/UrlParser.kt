/*
 * Parses a URL once in the constructor with a single regex and keeps every capture group in an
 * array indexed by UrlPart ordinal. The getters only read that array.
 */
package sdk.threeds.challenge

import java.util.regex.Pattern

/**
 * Splits a URL into its parts; the regex group index of each part
 * is the ordinal of its [UrlPart].
 */
class UrlParser(urlToParse: String) {
    companion object {
        private val URL_PATTERN = Pattern.compile(
            "^(((([^:/#?]+:)?(?:(//)((?:(([^:@/#?]+)(?::([^:@/#?]+))?)@)?(([^:/#?\\]\\[]+|\\[[^/\\]@#?]+])(?::([0-9]+))?))?)?)?((/?(?:[^/?#]+/+)*)([^?#]*)))?(\\?[^#]+)?)(#.*)?"
        )
    }

    enum class UrlPart {
        HREF,
        WITHOUT_HASH,
        URL,
        ORIGIN,
        PROTOCOL,
        PROTOCOL_SEPARATOR,
        CRED_HOST,
        CRED,
        USER,
        PASS,
        HOST,
        HOST_NAME,
        PORT,
        PATH_NAME,
        SEGMENT1,
        SEGMENT2,
        SEARCH,
        HASH
    }

    private var groups: Array<String?>? = null
    init {
        val matcher = URL_PATTERN.matcher(
            urlToParse
        )
        // All parts stay null when the URL doesn't match
        if (matcher.matches()) {
            val matched = arrayOfNulls<String>(UrlPart.values().size)
            for (part in UrlPart.values()) {
                matched[part.ordinal] = matcher.group(part.ordinal)
            }
            groups = matched
        }
    }

    val origin: String?
        get() = groups?.get(UrlPart.ORIGIN.ordinal)

    private val protocol: String?
        get() = groups?.get(UrlPart.PROTOCOL.ordinal)

    private val hostName: String?
        get() = groups?.get(UrlPart.HOST_NAME.ordinal)

    val pathName: String?
        get() = groups?.get(UrlPart.PATH_NAME.ordinal)

    fun hasHostOrProtocol(): Boolean {
        return ((this.hostName != null && !this.hostName!!.isEmpty())
                || (this.protocol != null && !this.protocol!!.isEmpty()))
    }
}
