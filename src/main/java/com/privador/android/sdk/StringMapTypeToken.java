package com.privador.android.sdk;

import java.util.Map;

/**
 * Subclassing with Map<String, String> as the type argument keeps that type readable at runtime.
 */
class StringMapTypeToken extends d.f.c.z.a_2<Map<String, String>> {
  StringMapTypeToken(JsonMapParser parser) {
  }
}
