/*
 * Lets Gson read and write FollowData as JSON text stored inside a JSON string, not as a nested
 * object. deserialize and serialize only forward to parseFollowData and toJsonElement, and each of
 * those uses a fresh default Gson for the inner conversion. Writing produces a string and reading
 * expects one, so the two directions round-trip with each other. Both methods first defer to a
 * Robust PatchProxy replacement when one is installed.
 */
package com.edu.android.daliketang.teach.api.model;

import com.edu.classroom.teach.api.model.FollowData;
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

public class FollowData_TypeAdapter implements JsonDeserializer, JsonSerializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return parseFollowData(jsonElement, type, jsonDeserializationContext);
    }

    @Override
    public JsonElement serialize(Object obj, Type type, JsonSerializationContext jsonSerializationContext) {
        // The cast throws ClassCastException for any other type, so this adapter must be
        // registered only for FollowData.
        return toJsonElement((FollowData) obj, type, jsonSerializationContext);
    }

    public FollowData parseFollowData(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        if (PatchProxy.isSupport(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, 6173, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, FollowData.class)) {
            return (FollowData) PatchProxy.accessDispatch(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, 6173, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, FollowData.class);
        }
        // getAsString needs a JSON primitive, and an object or array element makes Gson throw
        // here. The text is then parsed with a default Gson, so adapters or naming policies set on
        // the calling Gson do not apply to the inner fields. For example, the element "{}" yields
        // a FollowData built from an empty object.
        return new Gson().fromJson(jsonElement.getAsString(), FollowData.class);
    }

    public JsonElement toJsonElement(FollowData followData, Type type, JsonSerializationContext jsonSerializationContext) {
        if (PatchProxy.isSupport(new Object[]{followData, type, jsonSerializationContext}, this, changeQuickRedirect, false, 6174, new Class[]{FollowData.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{followData, type, jsonSerializationContext}, this, changeQuickRedirect, false, 6174, new Class[]{FollowData.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
        }
        // toJson first renders followData as JSON text, and the context then serializes that
        // String, so {} comes out as the string element "{}". A null argument becomes the text
        // null, stored as the string "null".
        return jsonSerializationContext.serialize(new Gson().toJson(followData));
    }
}
