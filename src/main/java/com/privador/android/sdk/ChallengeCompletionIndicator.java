/*
 * Maps the one-letter challenge completion flag to COMPLETED ("Y") or NOT_COMPLETED ("N"), exposed
 * through getValue.
 */
package com.privador.android.sdk;

 enum ChallengeCompletionIndicator implements ValueEnum {
    COMPLETED("Y"),
    NOT_COMPLETED("N");

    private final String value;

    ChallengeCompletionIndicator(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
