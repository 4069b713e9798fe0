package com.privador.android.sdk;

/**
 * The "result" of a finished challenge. Y and N are the transStatus values a challenge response
 * can carry, named by their wire value so that toString() gives it; the other constants are local
 * outcomes and have no wire value.
 */
enum ResultCode implements ValueEnum {
    Y("Y"),
    N("N"),
    PROTOCOL_ERROR(null),
    RUNTIME_ERROR(null),
    TIMEOUT(null),
    /** The cardholder cancelled the challenge. */
    CANCELLED(null);

    private final String value;

    ResultCode(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
