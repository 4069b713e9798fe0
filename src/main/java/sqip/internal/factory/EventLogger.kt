package sqip.internal.factory

/** Takes the events the SDK logs. */
internal interface EventLogger {
  fun log(event: LogEvents)
}
