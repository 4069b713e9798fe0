package sqip.internal.verification

import android.app.Activity
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import kotlin.concurrent.thread
import sqip.internal.PaymentError
import sqip.internal.Result
import sqip.internal.factory.EventLogger
import sqip.internal.verification.buyer.VerificationLauncher
import sqip.internal.verification.models.ChallengeUpdate
import sqip.internal.verification.models.VerificationDetails
import sqip.internal.verification.models.VerificationStatus
import sqip.internal.verification.starter.VerificationStarter

/** Verifies buyers: creates a verification, authenticates the buyer, reports the challenge. */
internal class Verifier(
  private val controller: VerificationFlow.Controller,
  private val state: VerificationState.Holder,
  private val eventLogger: EventLogger,
  private val resources: Resources
) {
  private val starter: VerificationStarter = VerificationLauncher()
  private val mainThread = Handler(Looper.getMainLooper())

  /**
   * Verifies the buyer of [paymentSource] (a card nonce or a card on file) for [details], with the
   * 3-D Secure screens on [activity]. [callback] gets the verification token, or the error, on the
   * main thread. Call it on the main thread, one verification at a time.
   */
  fun verify(
    activity: Activity,
    paymentSource: String,
    details: VerificationDetails,
    callback: (Result<String, PaymentError>) -> Unit
  ) {
    thread {
      val created = controller.create(paymentSource, details)
      mainThread.post {
        if (created.isSuccess()) {
          val verification = created.getSuccessValue()
          state.current = VerificationState(verification.token!!, callback)
          starter.start(activity, verification.notification_url!!, eventLogger, ::onAuthenticated)
        } else {
          callback(Result.failure(created.getError()))
        }
      }
    }
  }

  /** Reports how the authentication of the verification under way ended, then hands its outcome over. */
  private fun onAuthenticated(notificationUrl: String, status: VerificationStatus) {
    val verification = state.current ?: return
    state.current = null
    thread {
      val updated = controller.update(verification.token, listOf(ChallengeUpdate(status)))
      val result: Result<String, PaymentError> = when {
        !updated.isSuccess() -> Result.failure(updated.getError())
        updated.getSuccessValue().status == VerificationStatus.COMPLETED -> Result.success(verification.token)
        else -> Result.failure(PaymentError.verificationFailed(updated.getSuccessValue().status!!.name, resources))
      }
      mainThread.post { verification.callback(result) }
    }
  }
}
