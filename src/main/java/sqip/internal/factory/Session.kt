package sqip.internal.factory

import android.content.res.Resources
import com.squareup.moshi.JsonAdapter
import java.util.Locale
import java.util.concurrent.ExecutorService
import okhttp3.MediaType
import okhttp3.RequestBody
import sqip.internal.ConfigLoader

internal class Session {

  /**
   * Sends each logged event to the events API, one after another on [executor]. An event that
   * can't be sent is dropped: logging never throws and never waits.
   */
  class Presenter(
    private val api: Api,
    private val executor: ExecutorService,
    private val adapter: JsonAdapter<Callback>,
    resources: Resources,
    private val configLoader: ConfigLoader,
    private val locale: Locale,
    private val installId: String
  ) : EventLogger {

    override fun log(event: LogEvents) {
      executor.execute {
        try {
          val callback = Callback(
            event.name, event.values, configLoader.getString(ConfigLoader.APPLICATION_ID), installId,
            locale.toLanguageTag()
          )
          api.log(RequestBody.create(MediaType.get("application/json"), adapter.toJson(callback)))
            .execute()
        } catch (e: Exception) {
        }
      }
    }
  }
}
