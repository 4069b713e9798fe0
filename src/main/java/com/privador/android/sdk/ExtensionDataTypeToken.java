/*
 * Captures Map<String, Object> with its type arguments so Gson can deserialize extension data as
 * that map type.
 */
package com.privador.android.sdk;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class ExtensionDataTypeToken extends TypeToken<Map<String, Object>> {
}
