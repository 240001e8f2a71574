/*
 * Serializes FSMParentMeetingData as a JSON string carrying the object's JSON text, and parses
 * that form back. deserialize and serialize only forward to parseParentMeetingData and
 * writeParentMeetingData. Both check the Robust PatchProxy hook first and, when no patch applies,
 * do the work through a new default Gson on each call.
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

public class FSMParentMeetingData_TypeAdapter implements JsonDeserializer<FSMParentMeetingData>,
    JsonSerializer<FSMParentMeetingData> {

  /**
   * Static, so one redirect serves all instances. PatchProxy reads it at the start of both
   * conversion methods.
   */
  public static ChangeQuickRedirect quickRedirect;

  @Override
  public FSMParentMeetingData deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    return parseParentMeetingData(jsonElement, type, jsonDeserializationContext);
  }

  @Override
  public JsonElement serialize(FSMParentMeetingData parentMeetingData, Type type,
      JsonSerializationContext jsonSerializationContext) {
    return writeParentMeetingData(parentMeetingData, type, jsonSerializationContext);
  }

  /**
   * Works in two stages: getAsString unwraps the outer string primitive, then a plain Gson parses
   * that text into the object. Using the separate Gson keeps this adapter out of the inner parse,
   * which would otherwise reach the same string-only path on an object and fail.
   */
  public FSMParentMeetingData parseParentMeetingData(
      JsonElement jsonElement,
      Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    if (PatchProxy.isSupport(
        new Object[]{jsonElement, type, jsonDeserializationContext},
        this,
        quickRedirect, false, 16631,
        new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
        FSMParentMeetingData.class)) {
      return (FSMParentMeetingData) PatchProxy.accessDispatch(
          new Object[]{jsonElement, type, jsonDeserializationContext},
          this, quickRedirect, false, 16631,
          new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
          FSMParentMeetingData.class);
    }
    // The payload is a JSON document carried inside a string value.
    return new Gson().fromJson(jsonElement.getAsString(), FSMParentMeetingData.class);
  }

  public JsonElement writeParentMeetingData(
      FSMParentMeetingData parentMeetingData,
      Type type,
      JsonSerializationContext jsonSerializationContext) {
    if (PatchProxy.isSupport(
        new Object[]{parentMeetingData, type, jsonSerializationContext},
        this, quickRedirect, false,
        16632,
        new Class[]{FSMParentMeetingData.class, Type.class, JsonSerializationContext.class},
        JsonElement.class)) {
      return (JsonElement) PatchProxy.accessDispatch(
          new Object[]{parentMeetingData, type, jsonSerializationContext},
          this, quickRedirect,
          false, 16632, new Class[]{FSMParentMeetingData.class, Type.class,
              JsonSerializationContext.class},
          JsonElement.class);
    }
    // Mirrors the parse: toJson renders the object, and the context wraps the resulting String as
    // a string value. Passing null yields the string "null".
    return jsonSerializationContext.serialize(new Gson().toJson(parentMeetingData));
  }
}
