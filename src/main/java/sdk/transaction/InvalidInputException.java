package sdk.transaction;

/**
 * An argument the SDK can't take, such as an unknown directory server.
 */
public class InvalidInputException extends Exception {
    public InvalidInputException(String message, Throwable cause) {
        super(message, cause);
    }
}
