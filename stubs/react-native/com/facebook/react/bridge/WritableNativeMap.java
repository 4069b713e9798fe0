package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for React Native's native-backed map: a plain ordered map in Java. A nested map reads
 * back as a HashMap, as React Native's toHashMap gives it.
 */
public class WritableNativeMap implements WritableMap {
  private final Map<String, Object> entries = new LinkedHashMap<>();

  @Override
  public void putString(String key, String value) {
    entries.put(key, value);
  }

  @Override
  public void putInt(String key, int value) {
    entries.put(key, value);
  }

  @Override
  public void putMap(String key, WritableMap value) {
    entries.put(key, value);
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    HashMap<String, Object> copy = new HashMap<>();
    for (Map.Entry<String, Object> entry : entries.entrySet()) {
      Object value = entry.getValue();
      copy.put(entry.getKey(), value instanceof WritableMap ? ((WritableMap) value).toHashMap() : value);
    }
    return copy;
  }
}
