package sqip.internal.brand

import sqip.internal.digitsOnly

class ExpirationDateScrubber : TextScrubber {

    /**
     * Backspace means proposed is current minus one character, for example "12/" becoming "12".
     */
    override fun scrub(current: String, proposed: String): String {
        // Check if the user tried to delete the character a forward slash was placed before.
        val isBackspacing = current.contains(proposed) && proposed.length == current.length - 1

        // First prepare by stripping out all non-numeric digits
        var input = proposed.digitsOnly()

        // Return empty string if user passed in no digits
        if (input.isEmpty()) {
            return ""
        }

        // Limit number of inputs to 4
        if (input.length > 4) {
            input = input.substring(0, 4)
        }

        // When backspacing over the forward slash, also remove the digit before it
        // (the month's 2nd digit).
        if (isBackspacing && !current.last().isDigit()) {
            // For example, current "12/" and proposed "12" give input "1". current is never empty
            // here, because isBackspacing needs current.length ≥ 1.
            input = input.substring(0, input.length - 1)
        }

        return buildString {
            for (c in input) {
                if (isEmpty()) {
                    // A first digit of 2–9 becomes a 0X month, so "5" becomes "05".
                    if (c == '0' || c == '1') {
                        append(c)
                    } else {
                        // Prepend this digit to the string with a 0 in front
                        append('0')
                        append(c)
                    }
                } else {
                    // Four digits are capped again after zero-padding, so "5123" becomes "0512".
                    if (this.length < 4) {
                        append(c)
                    }
                }
            }
            // For example, "0512" becomes "05/12", and a single "1" stays without a slash.
            if (length >= 2) {
                // Place the forward slash after the first two digits.
                insert(2, '/')
            }
        }
    }
}
