/*
 * Lets Gson store a KeynotePage inside other JSON as a single string value: serializing turns the
 * page into JSON text and wraps it as a string element, and deserializing reads that string back
 * and parses it. Both directions use a new plain Gson, so the page's fields are mapped only by
 * their own annotations and names, not by adapters registered on the outer Gson.
 */
package com.edu.classroom.courseware.api.provider.entity;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;

public class KeynotePage_TypeAdapter implements JsonDeserializer, JsonSerializer {
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    return deserializeKeynotePage(jsonElement, type, jsonDeserializationContext);
  }

  @Override
  public JsonElement serialize(Object obj, Type type, JsonSerializationContext jsonSerializationContext) {
    // An object that is not a KeynotePage fails this cast with a ClassCastException.
    return serializeKeynotePage((KeynotePage) obj, type, jsonSerializationContext);
  }

  // The element holds the page as a JSON string
  public KeynotePage deserializeKeynotePage(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{jsonElement, type, jsonDeserializationContext}, this, patchRedirect, false, 28329);
    if (proxy.isSupported) {
      return (KeynotePage) proxy.result;
    }
    // getAsString expects a string primitive, so a page given directly as a JSON object throws
    // instead of being parsed.
    return (KeynotePage) new Gson().fromJson(jsonElement.getAsString(), KeynotePage.class);
  }

  public JsonElement serializeKeynotePage(KeynotePage page, Type type, JsonSerializationContext jsonSerializationContext) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{page, type, jsonSerializationContext}, this, patchRedirect, false, 28330);
    if (proxy.isSupported) {
      return (JsonElement) proxy.result;
    }
    String jsonStr = new Gson().toJson(page);
    // Serializing the String through the context yields a string primitive holding the page's
    // JSON, the form that deserializeKeynotePage reads back.
    return jsonSerializationContext.serialize(jsonStr);
  }
}
