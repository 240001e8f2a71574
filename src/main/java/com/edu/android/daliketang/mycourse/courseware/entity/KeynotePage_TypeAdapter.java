/*
 * Gson adapter that stores a KeynotePage as a JSON string holding the page's own JSON text, rather
 * than as a nested object. serialize encodes the page with a fresh default Gson and wraps the text
 * through the context. deserialize reads the element as a string and parses that text back.
 */
package com.edu.android.daliketang.mycourse.courseware.entity;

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

/**
 * Implements the raw JsonDeserializer and JsonSerializer types, so serialize casts its argument,
 * and any value that is not a KeynotePage raises ClassCastException.
 */
public class KeynotePage_TypeAdapter implements JsonDeserializer, JsonSerializer {
    public static ChangeQuickRedirect patchRedirect = null;

    @Override // com.google.gson.JsonDeserializer
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return deserializeKeynotePage(jsonElement, type, jsonDeserializationContext);
    }

    @Override // com.google.gson.JsonSerializer
    public JsonElement serialize(Object obj, Type type, JsonSerializationContext jsonSerializationContext) {
        return serializeKeynotePage((KeynotePage) obj, type, jsonSerializationContext);
    }

    public KeynotePage deserializeKeynotePage(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonElement, type, jsonDeserializationContext}, this, patchRedirect, false, 11022);
        if (proxy.isSupported) {
            return (KeynotePage) proxy.result;
        }
        // Needs a string primitive: an inline JSON object fails at getAsString. The inner parse
        // uses a default-configured Gson, so settings of the outer Gson do not apply.
        return new Gson().fromJson(jsonElement.getAsString(), KeynotePage.class);
    }

    public JsonElement serializeKeynotePage(KeynotePage keynotePage, Type type, JsonSerializationContext jsonSerializationContext) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keynotePage, type, jsonSerializationContext}, this, patchRedirect, false, 11023);
        if (proxy.isSupported) {
            return (JsonElement) proxy.result;
        }
        // Serializing a String through the context yields a string primitive, so the page appears
        // as quoted JSON text in the output.
        return jsonSerializationContext.serialize(new Gson().toJson(keynotePage));
    }
}
