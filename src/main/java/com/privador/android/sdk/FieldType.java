package com.privador.android.sdk;

/**
 * The JSON form a {@link SerializedField} must have.
 */
enum FieldType {
    STRING,
    /** A string in the hyphenated 8-4-4-4-12 form. */
    UUID,
    ARRAY,
    COMPLEX,
    OBJECT,
    BOOLEAN
}
