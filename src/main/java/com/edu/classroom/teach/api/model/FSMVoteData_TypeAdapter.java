/*
 * Stores FSMVoteData in JSON as a string value holding the vote object's JSON text. Gson calls
 * deserialize and serialize, which forward to parseVoteData and writeVoteData. Each of those first
 * gives PatchProxy the chance to run a Robust patch, and otherwise converts with a default Gson
 * made for that call.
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

public class FSMVoteData_TypeAdapter implements JsonDeserializer<FSMVoteData>,
    JsonSerializer<FSMVoteData> {

  /**
   * Static redirect that all instances share. PatchProxy reads it before parseVoteData and
   * writeVoteData run their local bodies.
   */
  public static ChangeQuickRedirect quickRedirect;

  @Override
  public FSMVoteData deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    return parseVoteData(jsonElement, type, jsonDeserializationContext);
  }

  @Override
  public JsonElement serialize(FSMVoteData voteData, Type type,
      JsonSerializationContext jsonSerializationContext) {
    return writeVoteData(voteData, type, jsonSerializationContext);
  }

  /**
   * Unwraps the outer string with getAsString, which throws on an object element, then parses the
   * text with a separate Gson. Invalid JSON in that text raises JsonSyntaxException, a
   * JsonParseException.
   */
  public FSMVoteData parseVoteData(
      JsonElement jsonElement,
      Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    if (PatchProxy.isSupport(new Object[]{jsonElement, type, jsonDeserializationContext},
        this, quickRedirect, false,
        16651,
        new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
        FSMVoteData.class)) {
      return (FSMVoteData) PatchProxy.accessDispatch(
          new Object[]{jsonElement, type, jsonDeserializationContext},
          this,
          quickRedirect, false, 16651,
          new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
          FSMVoteData.class);
    }
    // The payload is a JSON document carried inside a string value.
    return new Gson().fromJson(jsonElement.getAsString(), FSMVoteData.class);
  }

  public JsonElement writeVoteData(FSMVoteData voteData,
      Type type, JsonSerializationContext jsonSerializationContext) {
    if (PatchProxy.isSupport(new Object[]{voteData, type, jsonSerializationContext},
        this, quickRedirect, false,
        16652,
        new Class[]{FSMVoteData.class, Type.class, JsonSerializationContext.class},
        JsonElement.class)) {
      return (JsonElement) PatchProxy.accessDispatch(
          new Object[]{voteData, type, jsonSerializationContext},
          this, quickRedirect, false,
          16652,
          new Class[]{FSMVoteData.class, Type.class, JsonSerializationContext.class},
          JsonElement.class);
    }
    // Converting through toJson first means the context receives a String and emits a string
    // primitive, for example "{\"k\":1}". This is the form parseVoteData expects, and this
    // serializer is not called again.
    return jsonSerializationContext.serialize(new Gson().toJson(voteData));
  }
}
