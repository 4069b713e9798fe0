package threeds.protocol;

/**
 * A challenge ended by a failure of the SDK or of the connection.
 */
public class NetworkError {
    private final String errorCode;
    private final String errorMessage;

    public NetworkError(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
