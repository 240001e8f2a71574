/*
 * Converts the options map, keyed by option id and then by option key, to and from a JSON string
 * that itself holds JSON. Serialization turns the map into text and wraps it as a string value,
 * and deserialization reads that string and parses it back.
 */
package com.edu.classroom.courseware.quiz;

import com.edu.classroom.base.utils.GsonProvider;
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

public class OptionMapTypeAdapter implements JsonDeserializer, JsonSerializer {

  @Override
  public Object deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    return deserializeOptions(jsonElement, type, jsonDeserializationContext);
  }

  @Override
  public JsonElement serialize(Object o, Type type,
      JsonSerializationContext jsonSerializationContext) {
    return serializeOptions((Map<String, Map<String, String>>) o, type, jsonSerializationContext);
  }

  public JsonElement serializeOptions(Map<String, Map<String, String>> options, Type type,
      JsonSerializationContext jsonSerializationContext) {
    return jsonSerializationContext.serialize(GsonProvider.getGson().toJson(options));
  }

  public Map<String, Map<String, String>> deserializeOptions(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    // Both levels are LinkedHashMaps so option keys keep their order from the text, which
    // QuizQuestion.parseAnswers relies on when it counts the position of the correct key.
    return GsonProvider.getGson()
        .fromJson(jsonElement.getAsString(),
            new TypeToken<LinkedHashMap<String, LinkedHashMap<String, String>>>() {
            }.getType());
  }
}
