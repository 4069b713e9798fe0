package com.privador.android.sdk;

/**
 * Finds enum constants by their wire value.
 */
final class EnumLookup {
    private EnumLookup() {
    }

    /**
     * Returns null for a null value and for a value that no constant has.
     */
    static <E extends Enum<E> & ValueEnum> E fromValue(Class<E> type, String value) {
        if (value == null) {
            return null;
        }
        for (E constant : type.getEnumConstants()) {
            if (value.equals(constant.getValue())) {
                return constant;
            }
        }
        return null;
    }

    /**
     * False for local constants, which have no wire value.
     */
    static boolean isValid(ValueEnum constant) {
        return constant != null && constant.getValue() != null;
    }
}
