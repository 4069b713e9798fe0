package sdk.core

import android.app.Activity
import android.content.Context
import threeds.protocol.status.StatusMsg
import sdk.threeds.DirectoryServerList
import sdk.threeds.ResultCallback
import sdk.threeds.SdkInstance
import java.lang.ref.WeakReference
import sdk.threeds.challenge.AuthenticationFlow
import sdk.threeds.challenge.UrlParser
import sdk.threeds.challenge.normalizedMessage

/**
 * Entry point that orchestrates the 3-D Secure authentication flow using the SDK primitives
 * wired together by [SdkConfig].
 *
 * The authenticator:
 * - Validates the supplied endpoint and extracts the challenge path and origin used by the 3DS flow.
 * - Retrieves the host [Activity] from [SdkConfig.activityRef] and fails fast when no activity is available.
 * - Creates the shared SDK instance, configured with the enabled directory servers and the application info.
 * - Initializes the SDK when it is not ready yet and, on success, delegates to a fresh [AuthenticationFlow] instance.
 * - Routes initialization failures and validation issues through the [SessionState.httpState] status callback.
 */
class ThreeDsAuthenticator(private val config: SdkConfig) {

    /**
     * Starts the authentication pipeline.
     *
     * An invalid endpoint or a missing [Activity] is emitted on the session's status callback instead of
     * being thrown; otherwise the request is forwarded to [AuthenticationFlow].
     */
    fun start() {
        val parsed = UrlParser(config.endpoint)
        val origin = parsed.origin
        val path = parsed.pathName
        // Fetched before validation so endpoint and activity errors reach the session's status
        // callback; a fresh state is stored in config if none exists.
        val status = getOrCreateState().httpState.status
        // Any missing host or protocol, origin or path reports INVALID_ENDPOINT and returns before
        // the SDK is touched.
        if(!parsed.hasHostOrProtocol() || origin == null || path == null){
            status.accept(AuthenticationFlow.createStatusError(StatusMsg.INVALID_ENDPOINT))
            return
        }
        val activity = config.activityRef.get()
        if (activity == null){
            status.accept(AuthenticationFlow.createStatusError(StatusMsg.ACTIVITY_NOT_FOUND))
            return
        }
        launch(activity, origin, path)
    }

    private fun launch(activity: Activity, origin: String, path: String){

        val builder = SdkInstance.ServiceBuilder()
        // With dsConfig present, only enabled servers are added; the list is set even when it ends
        // up empty.
        config.dsConfig?.let { ds ->
            val servers = DirectoryServerList().apply {
                ds.directoryServers?.forEach { if (it.isEnabled()) add(it) }
            }
            builder.setDirectoryServers(servers)
        }

        config.appInfo?.let { builder.setAppInfo(it) }

        // An SDK instance that is still alive is reused, so this builder's directory servers and
        // app info apply only when a new one is built.
        val sdk = createSdkSingleton(activity, builder)
        val session = getOrCreateState()
        val statusCb = session.httpState.status
        val continueOnReady = object : ResultCallback {
            override fun onSuccess() {
                AuthenticationFlow(origin, activity, session, config.httpFactory).startAuthentication(sdk, path, config.dsIdentifier, config.timeout)
            }
            override fun onError(e: Exception?) {
                // A null exception falls back to the generic initialization failure message.
                val message = e?.normalizedMessage() ?: StatusMsg.THREE_DSSDK_INITIALIZATION_FAILURE.toString()
                statusCb.accept(AuthenticationFlow.createError(message))
            }
        }

        // When already ready, the flow starts on the calling thread; otherwise it starts from the
        // initialize callback.
        if (sdk.isReady()) continueOnReady.onSuccess() else sdk.initialize(continueOnReady)
    }

    private fun getOrCreateState(): SessionState {
        val existing = config.sessionState
        if (existing != null) return existing
        return SessionState().also { config.sessionState = it }
    }

    private companion object {
        /**
         * Volatile so the unlocked read sees a published instance; the weak reference lets a
         * collected instance be rebuilt on the next start.
         */
        @Volatile private var instanceRef: WeakReference<SdkInstance>? = null

        private fun createSdkSingleton(context: Context, builder: SdkInstance.ServiceBuilder): SdkInstance {
            instanceRef?.get()?.let { return it }
            // Checked again under the lock so concurrent callers build at most one instance.
            return synchronized(this) {
                instanceRef?.get() ?: buildSdk(context, builder).also { instanceRef = WeakReference(it) }
            }
        }

        private fun buildSdk(context: Context, builder: SdkInstance.ServiceBuilder): SdkInstance {
            return builder.build(context)
        }
    }
}
