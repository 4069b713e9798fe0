/*
 * Maps the one-letter challengeInfoTextIndicator flag to DISPLAY ("Y") or DO_NOT_DISPLAY ("N").
 */
package com.privador.android.sdk;

 enum DisplayIndicator implements ValueEnum {
    DISPLAY("Y"),
    DO_NOT_DISPLAY("N");

    private final String value;

    DisplayIndicator(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
