/*
 * Empty beforeTextChanged and onTextChanged bodies let subclasses override only afterTextChanged.
 */
package sqip.internal.brand

import android.text.TextWatcher

abstract class NoOpTextWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }

}
