package sqip.internal

import android.content.res.Resources
import app.payment.Card
import app.payment.CardNonceResult
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Converter

/** A payments API answer that carries a card nonce and its card, or an error's type and message. */
internal interface NonceAnswer {
  val nonce: String?
  val card: Card?
  val type: String?
  val message: String?
}

/**
 * Runs [call] and gives its nonce and card, or the error it answered, its body read through
 * [converter]. Blocks until the answer is in.
 */
internal fun <T : NonceAnswer> nonceResult(
  call: Call<T>,
  converter: Converter<ResponseBody, T>,
  resources: Resources
): Result<CardNonceResult, PaymentError> {
  val response = call.execute()
  val answer = if (response.isSuccessful) response.body() else response.errorBody()?.let(converter::convert)
  val nonce = answer?.nonce
  val card = answer?.card
  return if (response.isSuccessful && nonce != null && card != null) {
    Result.success(CardResult(nonce, card))
  } else {
    Result.failure(
      PaymentError.fromResponse(answer?.type, answer?.message ?: "HTTP ${response.code()}", resources)
    )
  }
}
