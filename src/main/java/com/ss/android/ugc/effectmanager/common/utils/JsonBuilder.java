/*
 * Collects key/value pairs in a HashMap through chained put calls and turns them into a
 * JSONObject. A repeated key keeps its last value, and the key order of the result follows the
 * HashMap rather than insertion order.
 */
package com.ss.android.ugc.effectmanager.common.utils;

import androidx.annotation.RestrictTo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class JsonBuilder {
  private HashMap<String, Object> params;

  public JsonBuilder() {
    params = new HashMap<>();
  }

  public static JsonBuilder create() {
    return new JsonBuilder();
  }

  public JsonBuilder putString(String key, String val) {
    consume(params.put(key, val));
    return this;
  }

  public JsonBuilder putStringList(String key, List<String> val) {
    consume(params.put(key, val));
    return this;
  }

  public JsonBuilder putInteger(String key, Integer val) {
    consume(params.put(key, val));
    return this;
  }

  public JsonBuilder putLong(String key, Long val) {
    consume(params.put(key, val));
    return this;
  }

  /**
   * Returns null instead of throwing if the JSONObject cannot be built from the map.
   */
  public synchronized JSONObject toJson() {
    try {
      JSONObject jsonObject = new JSONObject(params);
      return jsonObject;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static void consume(Object o) {
    // discards the previous value returned by put
  }
}
