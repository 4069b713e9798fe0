package sdk.threeds.challenge

internal class Log {
    companion object Writer {
        /**
         * The message is discarded; calls have no effect.
         */
        fun write(message: String): Unit {

        }
    }
}
