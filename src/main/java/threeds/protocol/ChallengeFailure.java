/*
 * Holds, immutably, the SDK transaction id and the protocol ErrorMessage of a challenge that ended
 * in a protocol error, as ChallengeListener.onProtocolError receives them.
 */
package threeds.protocol;

import threeds.spec.sdk.core.model.ErrorMessage;

/**
 * A challenge ended by a protocol error.
 */
public class ChallengeFailure {
    private final String sdkTransID;
    private final ErrorMessage errorMessage;

    public ChallengeFailure(String sdkTransID, ErrorMessage errorMessage) {
        this.sdkTransID = sdkTransID;
        this.errorMessage = errorMessage;
    }

    public String getSdkTransID() {
        return sdkTransID;
    }

    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }
}
