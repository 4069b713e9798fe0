/*
 * Maps each component that can report an error to its one-letter wire value, which
 * EnumLookup.fromValue matches exactly.
 */
package com.privador.android.sdk;

/**
 * The component that reports an error message.
 */
enum ErrorComponent implements ValueEnum {
    THREE_DS_SDK("C"),
    THREE_DS_SERVER("S"),
    DIRECTORY_SERVER("D"),
    ACS("A");

    private final String value;

    ErrorComponent(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
