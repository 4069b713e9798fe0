package com.privador.android.sdk;

/**
 * The ACS UI type of a challenge step.
 */
enum ChallengeType implements ValueEnum {
    TEXT("01"),
    SINGLE_SELECT("02"),
    MULTI_SELECT("03"),
    OOB("04"),
    HTML("05");

    private final String value;

    ChallengeType(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
