package com.privador.android.sdk;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson type token for Map<String, Object>; the reader argument is not used.
 */
class MapTypeToken extends TypeToken<Map<String, Object>> {
    MapTypeToken(JsonMapReader reader) {
    }
}
