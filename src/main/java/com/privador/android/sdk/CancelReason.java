package com.privador.android.sdk;

/**
 * Why a challenge is cancelled, as sent in the challenge request's challengeCancel.
 */
enum CancelReason implements ValueEnum {
    CANCEL_BY_CARDHOLDER("01");

    private final String value;

    CancelReason(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
