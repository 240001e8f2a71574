/*
 * Encodes FSMQuizData as a JSON string value containing the quiz object's JSON, and decodes it
 * back. The overridden deserialize and serialize hand off to parseQuizData and writeQuizData. Each
 * of those tries the Robust PatchProxy hook first and, without a patch, converts through a default
 * Gson created on the spot.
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

public class FSMQuizData_TypeAdapter implements JsonDeserializer<FSMQuizData>,
    JsonSerializer<FSMQuizData> {

  /**
   * One static redirect for all instances. PatchProxy reads it in both conversion methods before
   * their local code runs.
   */
  public static ChangeQuickRedirect quickRedirect;

  @Override
  public FSMQuizData deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    return parseQuizData(jsonElement, type, jsonDeserializationContext);
  }

  @Override
  public JsonElement serialize(FSMQuizData quizData, Type type,
      JsonSerializationContext jsonSerializationContext) {
    return writeQuizData(quizData, type, jsonSerializationContext);
  }

  /**
   * Requires the element to be a string primitive. An object element makes getAsString throw, and
   * bad JSON inside the string makes fromJson throw JsonSyntaxException.
   */
  public FSMQuizData parseQuizData(
      JsonElement jsonElement,
      Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    if (PatchProxy.isSupport(new Object[]{jsonElement, type, jsonDeserializationContext},
        this, quickRedirect, false,
        16641,
        new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
        FSMQuizData.class)) {
      return (FSMQuizData) PatchProxy.accessDispatch(
          new Object[]{jsonElement, type, jsonDeserializationContext},
          this,
          quickRedirect, false, 16641,
          new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class},
          FSMQuizData.class);
    }
    // The payload is a JSON document carried inside a string value.
    Gson gson = new Gson();
    // Parses with its own Gson instead of the context, so the inner text uses Gson's defaults
    // rather than the context's adapters, and this adapter is not re-entered for FSMQuizData.
    return gson.fromJson(jsonElement.getAsString(), FSMQuizData.class);
  }

  public JsonElement writeQuizData(
      FSMQuizData quizData,
      Type type,
      JsonSerializationContext jsonSerializationContext) {
    if (PatchProxy.isSupport(new Object[]{quizData, type, jsonSerializationContext},
        this, quickRedirect, false,
        16642,
        new Class[]{FSMQuizData.class, Type.class, JsonSerializationContext.class},
        JsonElement.class)) {
      return (JsonElement) PatchProxy.accessDispatch(
          new Object[]{quizData, type, jsonSerializationContext},
          this, quickRedirect, false,
          16642,
          new Class[]{FSMQuizData.class, Type.class, JsonSerializationContext.class},
          JsonElement.class);
    }
    // Renders quizData to text with toJson, then lets the context wrap that String as a string
    // primitive. For example, {"k":1} is written as "{\"k\":1}".
    return jsonSerializationContext.serialize(new Gson().toJson(quizData));
  }
}
