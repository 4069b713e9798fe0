/*
 * Passes each edit through the scrubber along with the earlier text, writes back any changed
 * result, and saves the shown text for the next call.
 */
package sqip.internal.brand

import android.text.Editable
import android.widget.TextView

class ScrubbingTextWatcher(
        private val scrubber: TextScrubber,
        private val view: TextView
) : NoOpTextWatcher() {

    private var updating = false

    private var previousText: String = ""

    override fun afterTextChanged(editable: Editable) {
        // The call to replace runs this method again; the updating flag makes that nested call
        // return at once.
        if (updating) {
            return
        }
        updating = true

        val proposedString = editable.toString()

        val scrubbedString = scrubber.scrub(previousText, proposedString)

        if (proposedString != scrubbedString) {
            editable.replace(0, editable.length, scrubbedString)
        }

        previousText = view.text.toString()

        updating = false
    }

}
