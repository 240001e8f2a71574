/*
 * Maps TeachMessage to a JSON string literal that encodes it, and back. deserialize and serialize
 * pass straight to parseMessage and writeMessage. These let PatchProxy divert the call when a
 * patch is present, and otherwise convert with a freshly built default Gson, so the inner text
 * follows Gson's default field mapping.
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

public class FSMMessage_TypeAdapter implements JsonDeserializer<TeachMessage>,
    JsonSerializer<TeachMessage> {

  /**
   * Shared static hook passed to every PatchProxy check in this adapter. When it leads to a patch,
   * the value returned by accessDispatch replaces the local conversion.
   */
  public static ChangeQuickRedirect quickRedirect;

  @Override
  public TeachMessage deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    return parseMessage(jsonElement, type, jsonDeserializationContext);
  }

  @Override
  public JsonElement serialize(TeachMessage message, Type type,
      JsonSerializationContext jsonSerializationContext) {
    return writeMessage(message, type, jsonSerializationContext);
  }

  /**
   * The element must be a string primitive whose text is JSON. An object element fails in
   * getAsString, and an unparsable string fails in fromJson with a JsonParseException subtype.
   */
  public TeachMessage parseMessage(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    if (PatchProxy.isSupport(new Object[]{jsonElement, type, jsonDeserializationContext},
        this,
        quickRedirect, false, 16623,
        new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
        TeachMessage.class)) {
      return (TeachMessage) PatchProxy.accessDispatch(
          new Object[]{jsonElement, type, jsonDeserializationContext},
          this, quickRedirect, false, 16623,
          new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
          TeachMessage.class);
    }
    // The payload is a JSON document carried inside a string value.
    return new Gson().fromJson(jsonElement.getAsString(), TeachMessage.class);
  }

  public JsonElement writeMessage(TeachMessage message,
      Type type,
      JsonSerializationContext jsonSerializationContext) {
    if (PatchProxy.isSupport(new Object[]{message, type, jsonSerializationContext},
        this,
        quickRedirect, false,
        16624,
        new Class[]{TeachMessage.class, Type.class, JsonSerializationContext.class},
        JsonElement.class)) {
      return (JsonElement) PatchProxy.accessDispatch(
          new Object[]{message, type, jsonSerializationContext},
          this, quickRedirect,
          false, 16624,
          new Class[]{TeachMessage.class, Type.class, JsonSerializationContext.class},
          JsonElement.class);
    }
    // The context is handed a String, not a TeachMessage, so it emits a string primitive without
    // calling back into this serializer.
    return jsonSerializationContext.serialize(new Gson().toJson(message));
  }
}
