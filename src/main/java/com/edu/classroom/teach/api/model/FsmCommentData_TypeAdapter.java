/*
 * Encodes FsmCommentData as a JSON string whose content is the comment object's JSON, and decodes
 * that string back. deserialize and serialize forward to parseCommentData and writeCommentData.
 * Each of those defers to a Robust patch when PatchProxy reports one, and otherwise uses a new
 * default Gson.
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

public class FsmCommentData_TypeAdapter
    implements JsonDeserializer<FsmCommentData>, JsonSerializer<FsmCommentData> {
  /**
   * Static redirect shared across instances. PatchProxy checks it before both conversion methods.
   */
  public static ChangeQuickRedirect quickRedirect;

  @Override
  public FsmCommentData deserialize(JsonElement json, Type type,
      JsonDeserializationContext context) throws JsonParseException {
    return parseCommentData(json, type, context);
  }

  @Override
  public JsonElement serialize(FsmCommentData src, Type type, JsonSerializationContext context) {
    return writeCommentData(src, type, context);
  }

  /**
   * Expects json to be a string primitive. An object element makes getAsString throw, and invalid
   * inner text makes fromJson throw JsonSyntaxException, a JsonParseException.
   */
  public FsmCommentData parseCommentData(JsonElement json, Type type,
      JsonDeserializationContext context) throws JsonParseException {
    if (PatchProxy.isSupport(new Object[]{json, type, context}, this, quickRedirect, false,
        16661,
        new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
        FsmCommentData.class)) {
      return (FsmCommentData) PatchProxy
          .accessDispatch(new Object[]{json, type, context}, this, quickRedirect, false, 16661,
              new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
              FsmCommentData.class);
    }
    // The payload is a JSON document carried inside a string value.
    return new Gson().fromJson(json.getAsString(), FsmCommentData.class);
  }

  public JsonElement writeCommentData(FsmCommentData src, Type type,
      JsonSerializationContext context) {
    if (PatchProxy.isSupport(new Object[]{src, type, context}, this, quickRedirect, false, 16662,
        new Class[]{FsmCommentData.class, Type.class, JsonSerializationContext.class},
        JsonElement.class)) {
      return (JsonElement) PatchProxy.accessDispatch(new Object[]{src, type, context}, this,
          quickRedirect, false, 16662,
          new Class[]{FsmCommentData.class, Type.class, JsonSerializationContext.class},
          JsonElement.class);
    }
    // Because context receives the String from toJson rather than src itself, it emits a string
    // primitive such as "{\"k\":1}" without re-entering this serializer.
    return context.serialize(new Gson().toJson(src));
  }
}
