/*
 * Gson deserializer for the url_list field of an uploaded image: it turns an array of objects into
 * the list of their url strings, and deserialize only delegates to parseImageUrls.
 */
package com.edu.android.daliketang.mine.feedback;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UploadImageUrlAdapter implements JsonDeserializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return parseImageUrls(json, typeOfT, context);
    }

    public List<String> parseImageUrls(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, typeOfT, context}, this, changeQuickRedirect, false, 10080);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<String> list = new ArrayList<>();
        // Gson's getAsJsonArray throws IllegalStateException when the element is not an array, so
        // a non-array url_list fails the whole response parse.
        JsonArray jArray = json.getAsJsonArray();
        if (jArray != null) {
            int N = jArray.size();
            for (int i = 0; i < N; i++) {
                // Each element must be an object holding a string url: [{"url":"a"},{"url":"b"}]
                // gives ["a","b"], and an empty array gives an empty list.
                list.add(jArray.get(i).getAsJsonObject().get("url").getAsString());
            }
        }

        return list;
    }
}
