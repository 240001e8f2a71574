/*
 * Converts FSMSignData between an object and a JSON string whose text is that object's JSON.
 * Gson's entry points deserialize and serialize just call parseSignData and writeSignData. Those
 * first let PatchProxy route to a Robust patch, and otherwise use a fresh default Gson for the
 * inner document.
 */
package com.edu.classroom.teach.api.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

public class FSMSignData_TypeAdapter implements JsonDeserializer<FSMSignData>,
    JsonSerializer<FSMSignData> {

  /**
   * Static redirect shared across instances. Both conversion methods pass it to PatchProxy before
   * doing their own work.
   */
  public static ChangeQuickRedirect quickRedirect;

  @Override
  public FSMSignData deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    return parseSignData(jsonElement, type, jsonDeserializationContext);
  }

  @Override
  public JsonElement serialize(FSMSignData signData, Type type,
      JsonSerializationContext jsonSerializationContext) {
    return writeSignData(signData, type, jsonSerializationContext);
  }

  /**
   * Accepts only string-shaped input: getAsString on a JSON object element throws, and text that
   * is not valid JSON makes fromJson throw a JsonParseException subtype. A separate Gson parses
   * the text so that this adapter isn't invoked again for the same type.
   */
  public FSMSignData parseSignData(
      JsonElement jsonElement,
      Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    if (PatchProxy.isSupport(new Object[]{jsonElement, type, jsonDeserializationContext},
        this, quickRedirect, false,
        16643,
        new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
        FSMSignData.class)) {
      return (FSMSignData) PatchProxy.accessDispatch(
          new Object[]{jsonElement, type, jsonDeserializationContext},
          this,
          quickRedirect, false, 16643,
          new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
          FSMSignData.class);
    }
    // The payload is a JSON document carried inside a string value.
    return new Gson().fromJson(jsonElement.getAsString(), FSMSignData.class);
  }

  public JsonElement writeSignData(FSMSignData signData,
      Type type, JsonSerializationContext jsonSerializationContext) {
    if (PatchProxy.isSupport(new Object[]{signData, type, jsonSerializationContext},
        this, quickRedirect, false,
        16644,
        new Class[]{FSMSignData.class, Type.class, JsonSerializationContext.class},
        JsonElement.class)) {
      return (JsonElement) PatchProxy.accessDispatch(
          new Object[]{signData, type, jsonSerializationContext},
          this, quickRedirect, false,
          16644,
          new Class[]{FSMSignData.class, Type.class, JsonSerializationContext.class},
          JsonElement.class);
    }
    // Wraps the toJson output as a string value through the context, so the written form matches
    // what parseSignData unwraps. A null argument becomes the string "null".
    return jsonSerializationContext.serialize(new Gson().toJson(signData));
  }
}
