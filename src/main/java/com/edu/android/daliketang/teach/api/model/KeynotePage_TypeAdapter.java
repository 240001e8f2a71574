package com.edu.android.daliketang.teach.api.model;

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

/**
 * A page travels as a JSON-encoded string inside the outer JSON, not as a nested object. Both
 * directions keep that double encoding.
 */
public class KeynotePage_TypeAdapter implements JsonDeserializer<KeynotePage>, JsonSerializer<KeynotePage> {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public KeynotePage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeKeynotePage(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(KeynotePage src, Type typeOfSrc, JsonSerializationContext context) {
        return serializeKeynotePage(src, typeOfSrc, context);
    }


	/**
	 * Fails on objects, arrays and JsonNull, because getAsString needs a primitive. A plain Gson
	 * parses the inner text without this adapter, so missing keys keep KeynotePage's field
	 * defaults.
	 */
	public KeynotePage deserializeKeynotePage(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (PatchProxy.isSupport(new Object[]{json, typeOfT, context}, this, patchRedirect, false, 3217, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, KeynotePage.class)) {
            return (KeynotePage) PatchProxy.accessDispatch(new Object[]{json, typeOfT, context}, this, patchRedirect, false, 3217, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, KeynotePage.class);
        }
        return new Gson().fromJson(json.getAsString(), KeynotePage.class);
	}

	public JsonElement serializeKeynotePage(KeynotePage src, Type typeOfSrc, JsonSerializationContext context) {
        if (PatchProxy.isSupport(new Object[]{src, typeOfSrc, context}, this, patchRedirect, false, 3218, new Class[]{KeynotePage.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{src, typeOfSrc, context}, this, patchRedirect, false, 3218, new Class[]{KeynotePage.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
        }
        // The serialized page is wrapped as a string, so {"page_num":3} is emitted as
        // "{\"page_num\":3}".
        String data = new Gson().toJson(src);
        return context.serialize(data);
	}

}
