/*
 * Lets Gson read and write FsmCommentData as JSON text wrapped in a JSON string, not as a nested
 * object. The JsonDeserializer and JsonSerializer entry points hand off to parseFsmCommentData and
 * toJsonElement. Those two do the real conversion with a new default Gson, and first defer to a
 * Robust PatchProxy replacement when one is installed. Output is always a string element and input
 * is expected to be one, so values written here can be read back here.
 */
package com.edu.android.daliketang.teach.api.model;

import com.edu.classroom.teach.api.model.FsmCommentData;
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

public class FsmCommentData_TypeAdapter implements JsonDeserializer, JsonSerializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return parseFsmCommentData(jsonElement, type, jsonDeserializationContext);
    }

    @Override
    public JsonElement serialize(Object obj, Type type, JsonSerializationContext jsonSerializationContext) {
        // The cast throws ClassCastException for any other type, so the adapter must be registered
        // only for FsmCommentData.
        return toJsonElement((FsmCommentData) obj, type, jsonSerializationContext);
    }

    public FsmCommentData parseFsmCommentData(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        if (PatchProxy.isSupport(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, 6177, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, FsmCommentData.class)) {
            return (FsmCommentData) PatchProxy.accessDispatch(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, 6177, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, FsmCommentData.class);
        }
        // The element must be a JSON primitive, or getAsString throws. Its text is parsed by a
        // Gson with default settings, so adapters registered on the outer Gson are not used for
        // the inner fields. For example, the element "{}" gives an FsmCommentData built from an
        // empty object.
        return new Gson().fromJson(jsonElement.getAsString(), FsmCommentData.class);
    }

    public JsonElement toJsonElement(FsmCommentData fsmCommentData, Type type, JsonSerializationContext jsonSerializationContext) {
        if (PatchProxy.isSupport(new Object[]{fsmCommentData, type, jsonSerializationContext}, this, changeQuickRedirect, false, 6178, new Class[]{FsmCommentData.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{fsmCommentData, type, jsonSerializationContext}, this, changeQuickRedirect, false, 6178, new Class[]{FsmCommentData.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
        }
        // Two steps: toJson renders the object as JSON text, then the context wraps that String,
        // so {} becomes the string element "{}". A null argument gives the text null, which is
        // stored as the string "null".
        return jsonSerializationContext.serialize(new Gson().toJson(fsmCommentData));
    }
}
