package sqip.internal.factory

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The events API. */
internal interface Api {

  /** Sends one event, a [Callback] as JSON. */
  @POST("/v2/analytics/events")
  fun log(@Body event: RequestBody): Call<Unit>
}
