package threeds.spec.sdk.core.exception;

/**
 * A failure inside the SDK, with its protocol error code.
 */
public class SdkRuntimeException extends RuntimeException {
    private final String errorCode;

    public SdkRuntimeException(String message, String errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
