package sdk.transaction;

/**
 * A key of the directory server or of the ACS that the SDK can't use or verify.
 */
public class SdkKeyException extends Exception {
    public SdkKeyException(String message, Throwable cause) {
        super(message, cause);
    }
}
