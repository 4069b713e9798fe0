/*
 * Exposes a log call through the named companion writer; its body is empty.
 */
package sdk.threeds.challenge

internal class Log {
    companion object writer {
        fun log(message: String?): Unit {

        }
    }
}
