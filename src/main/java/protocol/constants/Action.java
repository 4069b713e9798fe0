package protocol.constants;

/**
 * The steps of the exchange with the 3-D Secure server, sent as the form field "action".
 */
public enum Action {
    INIT,
    CHALLENGE_REQUEST,
    APP_FINAL_CHALLENGE_RESPONSE
}
