package sqip.react;

/**
 * Texts of the errors that the React Native bridge reports.
 */
public final class ErrorStrings {
  /** For the developer; %s is the debug code of the error. */
  public static final String sqip_react_developer_error_message =
      "Something went wrong. Please contact the developer of this application and provide them with this error code: %s";

  private ErrorStrings() {}
}
