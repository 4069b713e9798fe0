package sdk.core

import android.app.Activity
import sdk.threeds.AppInfo
import java.lang.ref.WeakReference

/**
 * Configuration object that defines how the authentication SDK behaves.
 *
 * @property endpoint  URL whose origin and path are used by the authentication flow.
 *
 * @param activity  [Activity] used for UI work performed during the authentication flow. It is
 *                  handed out only through the weak reference [activityRef].
 *
 * @property sessionState  Session-scoped [SessionState] holding the callbacks of the flow. A fresh
 *                         instance is created automatically when one has not been provided.
 *
 * @property dsIdentifier  Optional directory server identifier passed to the authentication flow;
 *                         when `null` the flow requests it from the server first.
 *
 * @property dsConfig  Optional directory server configuration. When `null` no directory servers are
 *                     set on the SDK builder.
 *
 * @property timeout  Timeout passed to the authentication flow. Defaults to 30.
 *
 * @property appInfo  Optional application info set on the SDK builder.
 *
 * @property httpFactory  Factory responsible for creating [HttpConnection] objects. Defaults to
 *                        [DefaultHttpFactory].
 */
class SdkConfig(
    val endpoint: String,
    activity: Activity,
    sessionState: SessionState? = null,
    val dsIdentifier: String? = null,
    val dsConfig: DsConfig? = null,
    timeout: Long = 30L,
    appInfo: AppInfo? = null,
    val httpFactory: HttpFactory = DefaultHttpFactory()
) {
    /**
     * Mutable so the authenticator can store the SessionState it creates when none was supplied;
     * later starts on this config then reuse the same callbacks.
     */
    var sessionState: SessionState? = sessionState
    var timeout: Long = timeout
    var appInfo: AppInfo? = appInfo
    /**
     * Only a weak reference is kept, so this config does not keep the Activity alive; once it is
     * collected, get() returns null and start reports ACTIVITY_NOT_FOUND.
     */
    val activityRef: WeakReference<Activity> = WeakReference(activity)

}
