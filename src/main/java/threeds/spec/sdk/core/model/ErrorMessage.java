/*
 * Holds, immutably, the four fields of a protocol error exactly as passed in: code, description,
 * detail and message type. ChallengeFailure carries it to ChallengeListener.onProtocolError, where
 * the caller reads it through the getters.
 */
package threeds.spec.sdk.core.model;

/**
 * A protocol error as the challenge reports it.
 */
public class ErrorMessage {
    private final String errorCode;
    private final String errorDescription;
    private final String errorDetail;
    private final String messageType;

    public ErrorMessage(String errorCode, String errorDescription, String errorDetail, String messageType) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.errorDetail = errorDetail;
        this.messageType = messageType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public String getMessageType() {
        return messageType;
    }
}
