package threeds.protocol.status;

/**
 * The status and status texts the authentication flow reports on its own errors.
 */
public enum StatusMsg {
    INVALID_ENDPOINT,
    ACTIVITY_NOT_FOUND,
    THREE_DSSDK_INITIALIZATION_FAILURE,
    MISSING_DS_ID,
    CREATE_TRANSACTION_FAILURE,
    A_RES_ERROR,
    WARNING,
    ERROR,
    TRANSACTION_ERROR,
    CHALLENGE_TIMEOUT,
    SDK_PUBLIC_KEY_MISMATCH,
    UNKNOWN_ERROR,
    JSON_DECODE_FAILURE
}
