/*
 * Handles FSMPkData in JSON by storing its serialized form inside a string value. Gson reaches
 * parsePkData and writePkData through deserialize and serialize. Each gives PatchProxy the chance
 * to dispatch to a patch, and otherwise uses a newly created default Gson for the inner JSON, so
 * both directions agree on the field mapping.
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

public class FSMPkData_TypeAdapter implements JsonDeserializer<FSMPkData>,
    JsonSerializer<FSMPkData> {

  /**
   * Redirect shared by all instances. PatchProxy checks it at the start of parsePkData and
   * writePkData.
   */
  public static ChangeQuickRedirect quickRedirect;

  @Override
  public FSMPkData deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    return parsePkData(jsonElement, type, jsonDeserializationContext);
  }

  @Override
  public JsonElement serialize(FSMPkData pkData, Type type,
      JsonSerializationContext jsonSerializationContext) {
    return writePkData(pkData, type, jsonSerializationContext);
  }

  /**
   * Malformed inner text raises JsonSyntaxException, which callers of Gson see as a
   * JsonParseException. An element that is a JSON object makes getAsString throw before any
   * parsing happens.
   */
  public FSMPkData parsePkData(
      JsonElement jsonElement,
      Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    if (PatchProxy.isSupport(new Object[]{jsonElement, type, jsonDeserializationContext},
        this,
        quickRedirect, false, 16637,
        new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
        FSMPkData.class)) {
      return (FSMPkData) PatchProxy.accessDispatch(
          new Object[]{jsonElement, type, jsonDeserializationContext},
          this, quickRedirect, false,
          16637,
          new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
          FSMPkData.class);
    }
    // The payload is a JSON document carried inside a string value.
    return new Gson().fromJson(jsonElement.getAsString(), FSMPkData.class);
  }

  public JsonElement writePkData(FSMPkData pkData,
      Type type, JsonSerializationContext jsonSerializationContext) {
    if (PatchProxy.isSupport(new Object[]{pkData, type, jsonSerializationContext},
        this, quickRedirect, false,
        16638,
        new Class[]{FSMPkData.class, Type.class, JsonSerializationContext.class},
        JsonElement.class)) {
      return (JsonElement) PatchProxy.accessDispatch(
          new Object[]{pkData, type, jsonSerializationContext},
          this, quickRedirect, false,
          16638,
          new Class[]{FSMPkData.class, Type.class, JsonSerializationContext.class},
          JsonElement.class);
    }
    // Produces a string primitive holding the JSON text of pkData, for example "{\"k\":1}", which
    // parsePkData turns back into an object. Because the context receives a String, this
    // serializer is not entered again.
    return jsonSerializationContext.serialize(new Gson().toJson(pkData));
  }
}
