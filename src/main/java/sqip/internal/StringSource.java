package sqip.internal;

/** The base URLs the host app sets (see ConfigLoader). */
public final class StringSource {
  private StringSource() {
  }

  /** The payments API base URL. */
  public static String getApiBaseUrl() {
    return new ConfigLoader(ApplicationContext.getApplication()).getString(ConfigLoader.API_BASE_URL);
  }

  /** The events API base URL. */
  public static String getEventsBaseUrl() {
    return new ConfigLoader(ApplicationContext.getApplication()).getString(ConfigLoader.EVENTS_BASE_URL);
  }
}
