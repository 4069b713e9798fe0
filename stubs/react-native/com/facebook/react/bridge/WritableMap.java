package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * STAND-IN for React Native's map that the bridge hands to JavaScript: React Native can't run
 * here. Only the members the mappers call, plus {@link #toHashMap()} to read the entries back.
 */
public interface WritableMap {
  void putString(String key, String value);

  void putInt(String key, int value);

  void putMap(String key, WritableMap value);

  HashMap<String, Object> toHashMap();
}
