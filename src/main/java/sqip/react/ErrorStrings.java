package sqip.react;

/**
 * Texts of the errors that the React Native bridge reports.
 */
public final class ErrorStrings {
  /** For the developer; %s is the debug code of the error. */
  public static final String sqip_react_developer_error_message =
      "The payment could not be completed because of an error in the app. Its developer can look it up by its error code: %s";

  private ErrorStrings() {}
}
