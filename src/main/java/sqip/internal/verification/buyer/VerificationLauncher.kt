/*
 * Runs a buyer challenge through ThreeDsAuthenticator and turns its results into a
 * VerificationStatus, which goes to the caller's callback along with the notification URL. start
 * stores the logger and callback, reuses or builds the directory-server config, then calls
 * launchBuyerVerification. That method registers ResultEmitter handlers on a SessionState for
 * challenge results, HTTP errors and challenge events. It then wraps everything in an SdkConfig
 * with a themed AppInfo and starts the authenticator.
 */
package sqip.internal.verification.buyer

import android.app.Activity
import app.resources.R
import threeds.protocol.TransactionStatus
import sdk.api.ResponseEvent
import threeds.protocol.ChallengeResult
import threeds.protocol.ErrorResult
import sdk.threeds.DirectoryServer
import sdk.threeds.AppInfo
import sdk.core.SdkConfig
import sdk.core.DsConfig
import sdk.core.SessionState
import sdk.core.ThreeDsAuthenticator
import threeds.protocol.ResultEmitter
import sqip.internal.factory.EventLogger
import sqip.internal.factory.LogEvents
import sqip.internal.verification.models.VerificationStatus
import sqip.internal.verification.starter.VerificationStarter

internal class VerificationLauncher : VerificationStarter {
  private var dsConfig: DsConfig? = null

  /**
   * Both lateinit fields are set by start and read by the emitters only when results arrive, so
   * each new start replaces the logger and callback that earlier sessions' emitters will use.
   */
  private lateinit var eventLogger: EventLogger
  private lateinit var callback: (String, VerificationStatus) -> Unit

  override fun start(
    activity: Activity,
    notificationUrl: String,
    eventLogger: EventLogger,
    callback: (String, VerificationStatus) -> Unit
  ) {
    this.eventLogger = eventLogger
    this.callback = callback
    // Reused across start calls, so createDsConfig runs at most once per launcher and later calls
    // keep the first config.
    dsConfig = dsConfig ?: createDsConfig()

    launchBuyerVerification(activity, dsConfig!!, notificationUrl)
  }

  /**
   * Starts the buyer verification and reports its outcome to [callback].
   */
  private fun launchBuyerVerification(activity: Activity, dsConfig: DsConfig, notificationUrl: String) {
    // These emitters are the only path by which an outcome reaches callback, and each reports with
    // the notificationUrl given to start.
    val state = SessionState().apply {
      // Only a transStatus equal to AUTHENTICATED reports COMPLETED; every other value reports
      // FAILED, and both log transStatus first.
      authState.result = ResultEmitter { response: ChallengeResult ->
        if (response.transStatus == TransactionStatus.AUTHENTICATED) {
          eventLogger.log(LogEvents.Event.TransactionStatusEvent(response.transStatus.toString()))
          callback(notificationUrl, VerificationStatus.COMPLETED)
        } else {
          eventLogger.log(LogEvents.Event.TransactionStatusEvent(response.transStatus.toString()))
          callback(notificationUrl, VerificationStatus.FAILED)
        }
      }

      // A null ErrorResult still logs, with both fields turned into the text null, and still
      // reports FAILED.
      httpState.status = ResultEmitter { response: ErrorResult? ->
        eventLogger.log(LogEvents.Event.ErrorEvent(response?.status.toString(), response?.statusText.toString()))
        callback(notificationUrl, VerificationStatus.FAILED)
      }

      // Challenge events are only logged and never call callback.
      requestChannels.events = ResultEmitter { event: ResponseEvent ->
        eventLogger.log(LogEvents.Event.ChallengeEvent(event.transStatus.toString()))
      }
    }

    val sdkConfig = SdkConfig(
      notificationUrl,
      activity,
      state,
      null,
      dsConfig
    )

    val appInfo = AppInfo().also {
      it.theme = R.style.sqip_Theme_BuyerVerification

      // getString(0) yields null when the theme leaves sqipActivityTitle unset, and then the
      // header falls back to the bundled string resource.
      val title = activity.theme.obtainStyledAttributes(intArrayOf(R.attr.sqipActivityTitle))
          .getString(0)
      it.toolbar.headerText = title ?: activity.getString(R.string.sqip_verify_buyeraction_bar_header)
    }

    sdkConfig.appInfo = appInfo
    sdkConfig.timeout = 30L

    // The verification outcome comes back through the emitters on state, not through this call.
    ThreeDsAuthenticator(sdkConfig).start()
  }

  private fun createDsConfig(): DsConfig {
    return DsConfig(
        ChallengeSources.defaults()
            .asSequence()
            // Drops entries whose rootCertificate is null or empty
            .filter { it.rootCertificate.isNullOrEmpty().not() }
            // Rebuilds each entry from its id, publicKey and rootCertificate values
            .map { DirectoryServer(it.id, it.publicKey, it.rootCertificate) }
            .toList()
    )
  }
}
