/*
 * Deserializes a url_list array of objects into a list of strings by taking each element's "url"
 * member in order. For example, [{"url":"a"},{"url":"b"}] becomes ["a","b"], and an empty array
 * gives an empty list.
 */
package com.edu.flutter_biz.feedback;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UploadImageUrlAdapter implements JsonDeserializer {
  @Override
  public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    return parseUrlList(json, typeOfT, context);
  }

  public List<String> parseUrlList(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    List<String> urlList = new ArrayList<>();
    // Gson's getAsJsonArray throws if the element is not an array.
    JsonArray jsonArray = json.getAsJsonArray();
    if (jsonArray != null) {
      int size = jsonArray.size();
      for (int i = 0; i < size; ++i) {
        // Every element must be an object with a "url" member; if one is missing, get returns null
        // and the parse fails.
        urlList.add(jsonArray.get(i).getAsJsonObject().get("url").getAsString());
      }
    }
    return urlList;
  }
}
