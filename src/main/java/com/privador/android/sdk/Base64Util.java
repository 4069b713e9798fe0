package com.privador.android.sdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

final class Base64Util {
    private Base64Util() {
    }

    /**
     * Decodes base64url text, padded or not, to a UTF-8 string; throws IllegalArgumentException on
     * bad input.
     */
    static String decode(String value) {
        return new String(Base64.decode(value, Base64.URL_SAFE), StandardCharsets.UTF_8);
    }
}
