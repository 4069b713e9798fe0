/*
 * Groups the callback slots of one session: each holder or channel field starts as a shared no-op
 * emitter that drops every value until a caller assigns a real ResultEmitter.
 */
package sdk.core

import threeds.protocol.AuthRequest
import threeds.protocol.ChallengeResult
import threeds.protocol.ErrorResult
import sdk.api.RequestEvent
import sdk.api.ResponseEvent
import threeds.protocol.ResultEmitter

/**
 * Holds the callbacks used during the active authentication session.
 */
class SessionState {
    class StatusHolder {
        var status: ResultEmitter<ErrorResult> = noOpCallback()
    }

    class ResultHolder {
        var result: ResultEmitter<ChallengeResult> = noOpCallback()
    }

    val voidChannels = EventChannel<Void, AuthRequest>()
    val requestChannels = EventChannel<RequestEvent, ResponseEvent>()
    val authState = ResultHolder()
    val httpState = StatusHolder()
    val challengeChannels = EventChannel<JsonRequest, EncodedBody>()

    open class ChannelBase<T> {
        var events: ResultEmitter<T> = noOpCallback()
    }

    /**
     * Carries two slots: channel takes values of T, and the inherited events takes values of U.
     */
    class EventChannel<T, U> : ChannelBase<U>() {
        var channel: ResultEmitter<T> = noOpCallback()
    }

    private companion object {
        /**
         * One NoOpConsumer object serves every type through an unchecked cast, which holds because
         * its accept ignores its argument.
         */
        fun <T> noOpCallback(): ResultEmitter<T> = NoOpConsumer as ResultEmitter<T>

        private object NoOpConsumer : ResultEmitter<Any?> {
            override fun accept(t: Any?) {
                // Intentionally ignore events until the caller registers a listener.
            }
        }
    }
}
