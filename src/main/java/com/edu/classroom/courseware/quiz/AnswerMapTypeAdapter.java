/*
 * Converts a question's answers map to and from JSON, where the map travels as a JSON string that
 * holds nested JSON rather than as an object. Gson reaches deserialize and serialize through the
 * JsonAdapter annotation on the field, and both forward to the typed helpers, which encode or
 * decode the inner text with the Gson from GsonProvider.
 */
package com.edu.classroom.courseware.quiz;

import com.edu.classroom.base.utils.GsonProvider;
import com.edu.classroom.courseware.api.provider.entity.QuizAnswer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class AnswerMapTypeAdapter implements JsonDeserializer, JsonSerializer {

  @Override
  public Object deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    return deserializeAnswers(jsonElement, type, jsonDeserializationContext);
  }

  @Override
  public JsonElement serialize(Object o, Type type,
      JsonSerializationContext jsonSerializationContext) {
    // The cast assumes the adapter is attached only to a Map<String, QuizAnswer> field; any other
    // value fails with ClassCastException.
    return serializeAnswers((Map<String, QuizAnswer>) o, type, jsonSerializationContext);
  }

  public JsonElement serializeAnswers(Map<String, QuizAnswer> answers, Type type,
      JsonSerializationContext jsonSerializationContext) {
    return jsonSerializationContext.serialize(GsonProvider.getGson().toJson(answers));
  }

  public Map<String, QuizAnswer> deserializeAnswers(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    // A LinkedHashMap keeps the answer keys in the order they appear in the text.
    return GsonProvider.getGson()
        .fromJson(jsonElement.getAsString(),
            new TypeToken<LinkedHashMap<String, QuizAnswer>>() {
            }.getType());
  }
}
