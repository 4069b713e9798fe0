package sqip.internal

/**
 * A generic class to hold result values.
 *
 * @param S The success value type
 * @param E The error value type
 */
internal class Result<S, E> private constructor(
  private val successValue: S?,
  private val error: E?
) {

  fun getError(): E {
    if (isSuccess()) {
      throw IllegalStateException(
          "Cannot call getError() when isSuccess() returns true"
      )
    }
    return error!!
  }

  fun getSuccessValue(): S {
    if (!isSuccess()) {
      throw IllegalStateException(
          "Cannot call getSuccessValue() when isSuccess() returns false"
      )
    }
    return successValue!!
  }

  fun isSuccess(): Boolean {
    return error == null
  }

  companion object {

    /**
     * Create a new [Result] indicating failure.
     *
     * @param failureMessage The error value
     * @param S The success value type
     * @param E The error value type
     * @return A [Result] indicating failure
     */
    fun <S, E> failure(failureMessage: E): Result<S, E> {
      return Result(null, failureMessage)
    }

    /**
     * Create a new [Result] indicating success.
     *
     * @param successValue The success value
     * @param S The success value type
     * @param E The error value type
     * @return A [Result] indicating success
     */
    fun <S, E> success(successValue: S): Result<S, E> {
      return Result(successValue, null)
    }
  }
}
