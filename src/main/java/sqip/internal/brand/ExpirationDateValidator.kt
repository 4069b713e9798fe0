package sqip.internal.brand

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import sqip.internal.digitsOnly

/**
 * The given calendar is mutated in place, because apply returns the same instance, and it is
 * truncated to the start of its month.
 */
class ExpirationDateValidator(
        calendar: Calendar
) : TextValidator {

    private val dateFormat = SimpleDateFormat("MMyyyy", Locale.US)

    private val beginningOfTheMonth = calendar.apply {
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /**
     * A clone is used so that adding 50 years does not move beginningOfTheMonth.
     */
    private val fiftyYearsFromNow = beginningOfTheMonth.clone() as Calendar

    init {
        fiftyYearsFromNow.add(Calendar.YEAR, 50)
    }

    private fun isDateInRange(text: String): Boolean {
        // The two-digit year is placed in the current century, then the date must lie
        // between the beginning of this month and fifty years from now.
        try {
            // The text must be four MMYY digits. In 2024, "0530" becomes 2030, while "0599"
            // becomes 2099 and falls outside the fifty-year limit.
            val twoDigitYear = text.substring(2..3).toInt()
            val currentYear = beginningOfTheMonth.get(Calendar.YEAR)
            val fullYear = currentYear - currentYear % 100 + twoDigitYear

            val date = dateFormat.parse(text.substring(0, 2) + fullYear.toString())
            // Both bounds are inclusive. The parsed date is the first of its month, so the current
            // month passes.
            if (date.time >= beginningOfTheMonth.time.time &&
                    date.time <= fiftyYearsFromNow.time.time) {
                return true
            }
        } catch (ignored: ParseException) {
        }
        return false
    }

    /**
     * Partial input is accepted as a prefix: "0" or "1" alone, then 01–09 and 10–12.
     */
    private fun isValidMonth(text: String): Boolean {
        return when (text[0]) {
            '0' -> {
                if (text.length != 1) {
                    if (text[1] == '0') {
                        return false // We don't have 0 month
                    }
                }
                true
            }
            '1' -> {
                if (text.length != 1) {
                    val lastDigit = text[1] - '0'
                    if (lastDigit < 0 || 2 < lastDigit) {
                        return false // We don't have 1(X) month
                    }
                }
                true
            }
            else -> false // We don't have (X)(X) month
        }
    }

    private fun isValidYearDigit(c: Char): Boolean {
        val digit = c - '0'
        val year = beginningOfTheMonth.get(Calendar.YEAR)
        // The third digit must be from the current year's tens digit up to five more, for example
        // 2–7 in 2024. The range does not wrap past 9.
        val tensDigit = (year % 100 - year % 10) / 10

        return digit in tensDigit..(tensDigit + 5)
    }

    /**
     * Checks digits for whether they are likely to be a valid expiration date.
     *
     * @param text a [String] with any valid characters
     * @return `true` if the expiration date is valid
     */
    override fun isValid(text: String): Boolean {
        // Each prefix length is checked separately, so partially typed dates stay valid while they
        // could still complete correctly.
        val input = text.digitsOnly()
        val length = input.length

        return if (length == 0) {
            // It's fine to have nothing typed yet.
            true
        } else if (length in 1..2) {
            // Validate the month.
            isValidMonth(input)
        } else if (length == 3) {
            // Validate the month and year.
            isValidMonth(input.substring(0..1)) && isValidYearDigit(input[2])
        } else if (length == 4) {
            // Validate the month and year.
            isValidMonth(input.substring(0..1))
                    && isValidYearDigit(input[2])
                    && isDateInRange(input)
        } else {
            // Validate nothing else.
            false
        }
    }

    /**
     * Whether or not the full card expiration is provided.
     */
    override fun isLengthInRange(text: String): Boolean {
        // It has four digits, which is all we need.
        return text.digitsOnly().length == 4
    }

}
