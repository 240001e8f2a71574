/*
 * Reads and writes FSMGameData as a JSON string whose content is the object's JSON. The
 * Gson-facing deserialize and serialize delegate to parseGameData and writeGameData. Each of those
 * yields to a Robust patch when PatchProxy reports one for it, and otherwise converts with a new
 * default Gson instance.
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

public class FSMGameData_TypeAdapter implements JsonDeserializer<FSMGameData>,
    JsonSerializer<FSMGameData> {

  /**
   * Static redirect shared by every instance, which PatchProxy consults before parseGameData and
   * writeGameData run their own bodies.
   */
  public static ChangeQuickRedirect quickRedirect;

  @Override
  public FSMGameData deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    return parseGameData(jsonElement, type, jsonDeserializationContext);
  }

  @Override
  public JsonElement serialize(FSMGameData gameData, Type type,
      JsonSerializationContext jsonSerializationContext) {
    return writeGameData(gameData, type, jsonSerializationContext);
  }

  /**
   * Parses with a separate Gson rather than the context, so this adapter isn't called again for
   * FSMGameData while the inner text is read. Any settings of the outer Gson don't apply inside
   * the payload.
   */
  public FSMGameData parseGameData(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    if (PatchProxy.isSupport(
        new Object[]{jsonElement, type, jsonDeserializationContext},
        this, quickRedirect, false, 16619,
        new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
        FSMGameData.class)) {
      return (FSMGameData) PatchProxy.accessDispatch(
          new Object[]{jsonElement, type, jsonDeserializationContext},
          this, quickRedirect, false, 16619,
          new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
          FSMGameData.class);
    }
    // The payload is a JSON document carried inside a string value.
    return new Gson().fromJson(jsonElement.getAsString(), FSMGameData.class);
  }

  public JsonElement writeGameData(FSMGameData gameData, Type type,
      JsonSerializationContext jsonSerializationContext) {
    if (PatchProxy.isSupport(new Object[]{gameData, type, jsonSerializationContext},
        this, quickRedirect, false, 16620,
        new Class[]{FSMGameData.class, Type.class, JsonSerializationContext.class},
        JsonElement.class)) {
      return (JsonElement) PatchProxy.accessDispatch(
          new Object[]{gameData, type, jsonSerializationContext},
          this, quickRedirect,
          false, 16620,
          new Class[]{FSMGameData.class, Type.class, JsonSerializationContext.class},
          JsonElement.class);
    }
    // toJson gives text such as {"k":1}, and the context turns that String into the string value
    // "{\"k\":1}", which is the shape parseGameData expects to receive.
    return jsonSerializationContext.serialize(new Gson().toJson(gameData));
  }
}
