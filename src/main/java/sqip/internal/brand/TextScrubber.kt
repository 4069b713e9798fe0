package sqip.internal.brand

/** Turns the text a user proposes for a field into the text the field shows. */
interface TextScrubber {
    fun scrub(current: String, proposed: String): String
}
