/*
 * Reads and writes FSMSurveyData as a JSON string literal that contains the survey's JSON.
 * deserialize and serialize delegate to parseSurveyData and writeSurveyData. Each of these defers
 * to PatchProxy when it reports a patch, and otherwise converts with a new default Gson, keeping
 * both directions on Gson's default field mapping.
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

public class FSMSurveyData_TypeAdapter implements JsonDeserializer<FSMSurveyData>,
    JsonSerializer<FSMSurveyData> {

  /**
   * Static hook shared by every instance. PatchProxy checks it at the top of each conversion
   * method.
   */
  public static ChangeQuickRedirect quickRedirect;

  @Override
  public FSMSurveyData deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    return parseSurveyData(jsonElement, type, jsonDeserializationContext);
  }

  @Override
  public JsonElement serialize(FSMSurveyData surveyData, Type type,
      JsonSerializationContext jsonSerializationContext) {
    return writeSurveyData(surveyData, type, jsonSerializationContext);
  }

  /**
   * The element must be a string primitive. A JSON object here makes getAsString throw, and
   * malformed inner text makes fromJson throw JsonSyntaxException, a JsonParseException.
   */
  public FSMSurveyData parseSurveyData(
      JsonElement jsonElement,
      Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    if (PatchProxy.isSupport(new Object[]{jsonElement, type, jsonDeserializationContext},
        this, quickRedirect, false,
        16649,
        new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
        FSMSurveyData.class)) {
      return (FSMSurveyData) PatchProxy.accessDispatch(
          new Object[]{jsonElement, type, jsonDeserializationContext},
          this,
          quickRedirect, false, 16649,
          new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
          FSMSurveyData.class);
    }
    // The payload is a JSON document carried inside a string value.
    return new Gson().fromJson(jsonElement.getAsString(), FSMSurveyData.class);
  }

  /**
   * Uses a standalone Gson for the inner text so that this serializer is not re-entered. The
   * context then serializes a plain String, producing a string primitive such as "{\"k\":1}" that
   * parseSurveyData can decode.
   */
  public JsonElement writeSurveyData(FSMSurveyData surveyData,
      Type type, JsonSerializationContext jsonSerializationContext) {
    if (PatchProxy.isSupport(new Object[]{surveyData, type, jsonSerializationContext},
        this, quickRedirect, false,
        16650,
        new Class[]{FSMSurveyData.class, Type.class, JsonSerializationContext.class},
        JsonElement.class)) {
      return (JsonElement) PatchProxy.accessDispatch(
          new Object[]{surveyData, type, jsonSerializationContext},
          this, quickRedirect, false,
          16650,
          new Class[]{FSMSurveyData.class, Type.class, JsonSerializationContext.class},
          JsonElement.class);
    }
    return jsonSerializationContext.serialize(new Gson().toJson(surveyData));
  }
}
