/*
 * Turns FollowData into a JSON string value carrying its JSON text, and parses that form back into
 * an object. deserialize and serialize delegate to parseFollowData and writeFollowData. Each of
 * those checks the Robust PatchProxy hook first and, if no patch takes the call, converts with a
 * freshly created default Gson.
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

public class FollowData_TypeAdapter implements JsonDeserializer<FollowData>,
    JsonSerializer<FollowData> {

  /**
   * Static, shared by all instances. PatchProxy consults it in both conversion methods before
   * their own code runs.
   */
  public static ChangeQuickRedirect quickRedirect;

  @Override
  public FollowData deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    return parseFollowData(jsonElement, type, jsonDeserializationContext);
  }

  @Override
  public JsonElement serialize(FollowData followData, Type type,
      JsonSerializationContext jsonSerializationContext) {
    return writeFollowData(followData, type, jsonSerializationContext);
  }

  /**
   * Works in two steps: getAsString unwraps the string primitive and throws for an object element,
   * then a plain Gson parses the text. Malformed text fails with JsonSyntaxException, and the
   * separate Gson keeps this adapter out of the inner parse.
   */
  public FollowData parseFollowData(
      JsonElement jsonElement,
      Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    if (PatchProxy.isSupport(new Object[]{jsonElement, type, jsonDeserializationContext},
        this, quickRedirect, false,
        16657,
        new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
        FollowData.class)) {
      return (FollowData) PatchProxy.accessDispatch(
          new Object[]{jsonElement, type, jsonDeserializationContext},
          this, quickRedirect, false,
          16657,
          new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
          FollowData.class);
    }
    // The payload is a JSON document carried inside a string value.
    return new Gson().fromJson(jsonElement.getAsString(), FollowData.class);
  }

  public JsonElement writeFollowData(FollowData followData,
      Type type, JsonSerializationContext jsonSerializationContext) {
    if (PatchProxy.isSupport(new Object[]{followData, type, jsonSerializationContext},
        this, quickRedirect, false,
        16658,
        new Class[]{FollowData.class, Type.class, JsonSerializationContext.class},
        JsonElement.class)) {
      return (JsonElement) PatchProxy.accessDispatch(
          new Object[]{followData, type, jsonSerializationContext},
          this, quickRedirect, false,
          16658,
          new Class[]{FollowData.class, Type.class, JsonSerializationContext.class},
          JsonElement.class);
    }
    // Renders followData with toJson and has the context wrap the String as a string primitive,
    // giving the escaped form that parseFollowData reads back. A null argument becomes "null".
    return jsonSerializationContext.serialize(new Gson().toJson(followData));
  }
}
