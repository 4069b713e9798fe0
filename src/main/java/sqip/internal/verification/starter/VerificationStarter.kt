package sqip.internal.verification.starter

import android.app.Activity
import sqip.internal.factory.EventLogger
import sqip.internal.verification.models.VerificationStatus

/** Runs a verification's 3-D Secure authentication. */
internal interface VerificationStarter {

  /**
   * Authenticates the buyer at the 3-D Secure server [notificationUrl] on [activity]; [callback]
   * gets that URL and how the authentication ended.
   */
  fun start(
    activity: Activity,
    notificationUrl: String,
    eventLogger: EventLogger,
    callback: (String, VerificationStatus) -> Unit
  )
}
