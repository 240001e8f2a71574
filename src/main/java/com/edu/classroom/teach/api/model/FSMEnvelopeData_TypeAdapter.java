/*
 * Converts EnvelopeData to and from a JSON string value that holds the object's own JSON text.
 * Gson calls deserialize and serialize, which forward to parseEnvelopeData and writeEnvelopeData.
 * Each of those first asks the Robust PatchProxy hook whether a patch replaces it, and otherwise
 * does the conversion with a fresh default Gson. A round trip reads the outer value "{\"k\":1}" as
 * the text {"k":1}, parses it, and writes it back as the same kind of string.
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

public class FSMEnvelopeData_TypeAdapter implements JsonDeserializer<EnvelopeData>,
    JsonSerializer<EnvelopeData> {

  /**
   * Static, so every instance shares it. PatchProxy reads it in both conversion methods to decide
   * whether accessDispatch supplies the result instead of the local body.
   */
  public static ChangeQuickRedirect quickRedirect;

  @Override
  public EnvelopeData deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    return parseEnvelopeData(jsonElement, type, jsonDeserializationContext);
  }

  @Override
  public JsonElement serialize(EnvelopeData envelopeData, Type type,
      JsonSerializationContext jsonSerializationContext) {
    return writeEnvelopeData(envelopeData, type, jsonSerializationContext);
  }

  /**
   * Expects a JSON string primitive. getAsString on an object element throws instead of parsing
   * it, and malformed inner text makes fromJson throw JsonSyntaxException, which is a
   * JsonParseException.
   */
  public EnvelopeData parseEnvelopeData(
      JsonElement jsonElement,
      Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    if (PatchProxy.isSupport(
        new Object[]{jsonElement, type, jsonDeserializationContext},
        this, quickRedirect, false, 16613,
        new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
        EnvelopeData.class)) {
      return (EnvelopeData) PatchProxy.accessDispatch(
          new Object[]{jsonElement, type, jsonDeserializationContext},
          this, quickRedirect, false, 16613,
          new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
          EnvelopeData.class);
    }
    // The payload is a JSON document carried inside a string value.
    return new Gson().fromJson(jsonElement.getAsString(), EnvelopeData.class);
  }

  public JsonElement writeEnvelopeData(
      EnvelopeData envelopeData,
      Type type,
      JsonSerializationContext jsonSerializationContext) {
    if (PatchProxy.isSupport(new Object[]{envelopeData, type, jsonSerializationContext},
        this, quickRedirect, false, 16614,
        new Class[]{EnvelopeData.class, Type.class, JsonSerializationContext.class},
        JsonElement.class)) {
      return (JsonElement) PatchProxy.accessDispatch(
          new Object[]{envelopeData, type, jsonSerializationContext},
          this, quickRedirect,
          false, 16614,
          new Class[]{EnvelopeData.class, Type.class, JsonSerializationContext.class},
          JsonElement.class);
    }
    // Serializing the String from toJson through the context yields a string primitive, which is
    // the form parseEnvelopeData reads back. A null envelope becomes the text null inside that
    // string.
    return jsonSerializationContext.serialize(new Gson().toJson(envelopeData));
  }
}
