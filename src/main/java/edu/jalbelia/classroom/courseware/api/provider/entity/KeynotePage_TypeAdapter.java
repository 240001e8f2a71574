/*
 * Converts KeynotePage to and from a JSON string value that itself holds the page's JSON, rather
 * than a nested object. Serializing turns the page into text with a new Gson and lets the context
 * wrap that text as a string. Deserializing reads the element as a string and parses it back with
 * a new Gson. Each new Gson lacks this adapter, so the inner pass uses plain reflection and does
 * not recurse.
 */
package edu.jalbelia.classroom.courseware.api.provider.entity;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;

public class KeynotePage_TypeAdapter implements JsonDeserializer, JsonSerializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both raw interface methods only delegate to the typed methods below, which hold the
     * patch-proxy hook.
     */
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return fromJsonElement(jsonElement, type, jsonDeserializationContext);
    }

    /**
     * The cast is unchecked, so passing any object that is not a KeynotePage throws
     * ClassCastException.
     */
    public JsonElement serialize(Object obj, Type type, JsonSerializationContext jsonSerializationContext) {
        return toJsonElement((KeynotePage) obj, type, jsonSerializationContext);
    }

    public KeynotePage fromJsonElement(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, 22330);
        if (proxyResult.isSupported) {
            return (KeynotePage) proxyResult.result;
        }
        // getAsString needs a primitive element; a JSON object or null here throws instead, so the
        // input must be the string form that toJsonElement produces.
        return new Gson().fromJson(jsonElement.getAsString(), KeynotePage.class);
    }

    public JsonElement toJsonElement(KeynotePage keynotePage, Type type, JsonSerializationContext jsonSerializationContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keynotePage, type, jsonSerializationContext}, this, changeQuickRedirect, false, 22331);
        if (proxyResult.isSupported) {
            return (JsonElement) proxyResult.result;
        }
        // The page becomes text such as {"page_id":"p1",...}, and that whole text is then emitted
        // as one quoted JSON string.
        return jsonSerializationContext.serialize(new Gson().toJson(keynotePage));
    }
}
