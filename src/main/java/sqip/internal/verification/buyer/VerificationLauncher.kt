package sqip.internal.verification.buyer

import android.app.Activity
import app.resources.R
import d.g.a.e0
import d.g.a.e_2
import d.g.a.j0
import d.g.a.s
import d.g.c.a.d_2
import d.g.c.a.o_2
import sdk.core.a_2
import sdk.core.b_2
import sdk.core.f_2
import sdk.core.i_2
import sqip.internal.SqipAttr
import sqip.internal.factory.EventLogger
import sqip.internal.factory.LogEvents
import sqip.internal.verification.models.VerificationStatus
import sqip.internal.verification.starter.VerificationStarter

internal class VerificationLauncher : VerificationStarter {
  private var session: b_2? = null

  private lateinit var eventLogger: EventLogger
  private lateinit var callback: (String, VerificationStatus) -> Unit

  override fun start(
    activity: Activity,
    notificationUrl: String,
    eventLogger: EventLogger,
    callback: (String, VerificationStatus) -> Unit
  ) {
    // Stored before launching because the handlers built below read these fields only when they
    // fire.
    this.eventLogger = eventLogger
    this.callback = callback
    // Reused across start calls, so createSession runs at most once per launcher and later calls
    // keep the first session.
    session = session ?: createSession()

    launchBuyerVerification(activity, session!!, notificationUrl)
  }

  /**
   * Starts the buyer verification and reports its outcome to [callback].
   */
  private fun launchBuyerVerification(activity: Activity, session: b_2, token: String) {
    val state = f_2().apply {
      // Only a g() equal to e0.b reports COMPLETED; every other value reports FAILED, and both log
      // g() first.
      b().a { response: j0 ->
        if (response.g() == e0.b) {
          eventLogger.log(LogEvents.Event.TransactionStatusEvent(response.g().toString()))
          callback(token, VerificationStatus.COMPLETED)
        } else {
          eventLogger.log(LogEvents.Event.TransactionStatusEvent(response.g().toString()))
          callback(token, VerificationStatus.FAILED)
        }
      }

      // A null response still reports FAILED, and both logged strings become "null".
      e().a { response: s? ->
        eventLogger.log(LogEvents.Event.ErrorEvent(response?.f().toString(), response?.h().toString()))
        callback(token, VerificationStatus.FAILED)
      }

      // Only logs; the callback is never invoked here.
      a().a { channels: e_2 ->
        eventLogger.log(LogEvents.Event.ChallengeEvent(channels.C().toString()))
      }
    }

    val r = a_2(
      token,
      activity,
      state,
      null,
      session
    )

    val appInfo = o_2().also {
      it.a(R.style.sqip_Theme_BuyerVerification)

      // A theme's sqipActivityTitle overrides the default header; if the attribute is unset,
      // getString(0) returns null and the default string is used.
      val title = activity.theme.obtainStyledAttributes(intArrayOf(SqipAttr.sqipActivityTitle))
          .getString(0)
      it.b().a(title ?: activity.getString(R.string.sqip_verify_buyeraction_bar_header))
    }

    r.a(appInfo)
    r.a(30L)

    i_2(r).a()
  }

  private fun createSession(): b_2 {
    return b_2(
        ChallengeSources.defaults()
            .asSequence()
            // Drops entries whose a() is null or empty
            .filter { it.a().isNullOrEmpty().not() }
            // Rebuilds each entry from its b(), d() and a() values
            .map { d_2(it.b(), it.d(), it.a()) }
            .toList()
    )
  }
}
