/*
 * Checked exception that carries only a message string.
 */
package sqip.react.error;

public class BridgeException extends Exception {
  public BridgeException(final String message) {
    super(message);
  }
};
