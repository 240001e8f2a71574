/*
 * Turns TeacherStateData into JSON text and wraps that text in a string element, then reverses the
 * steps when reading. Gson enters through deserialize and serialize, which hand off to the parse
 * and serialize helpers. Each helper first lets PatchProxy take the call.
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

/**
 * Adapter for TeacherStateData that stores the value as JSON text inside a JSON string. Parse and
 * serialize must stay mirror images of each other.
 */
public class TeacherStateData_TypeAdapter implements JsonDeserializer, JsonSerializer {
    /**
     * Passed to each PatchProxy check below. The two calls in a check use the same method id and
     * the same signature classes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // The type and context arguments play no part in the result, which is always a
        // TeacherStateData.
        return parseTeacherStateData(jsonElement, type, jsonDeserializationContext);
    }

    @Override
    public JsonElement serialize(Object obj, Type type, JsonSerializationContext jsonSerializationContext) {
        // Any object that is not a TeacherStateData fails here with ClassCastException.
        return serializeTeacherStateData((TeacherStateData) obj, type, jsonSerializationContext);
    }

    public TeacherStateData parseTeacherStateData(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // If isSupport returns true, the object from accessDispatch is returned instead of
        // parsing.
        if (PatchProxy.isSupport(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, 16673, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, TeacherStateData.class)) {
            return (TeacherStateData) PatchProxy.accessDispatch(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, 16673, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, TeacherStateData.class);
        }
        // getAsString requires the element to hold the JSON text as a string. A fresh Gson parses
        // that text with default reflection, without this adapter or any others the caller
        // registered.
        return new Gson().fromJson(jsonElement.getAsString(), TeacherStateData.class);
    }

    /**
     * The parameter named playbackState is the TeacherStateData being written. The type argument
     * is not used.
     */
    public JsonElement serializeTeacherStateData(TeacherStateData playbackState, Type type, JsonSerializationContext jsonSerializationContext) {
        if (PatchProxy.isSupport(new Object[]{playbackState, type, jsonSerializationContext}, this, changeQuickRedirect, false, 16674, new Class[]{TeacherStateData.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{playbackState, type, jsonSerializationContext}, this, changeQuickRedirect, false, 16674, new Class[]{TeacherStateData.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
        }
        // Serializing the toJson string through the context produces a string primitive. An object
        // written as {"x":2} therefore appears as "{\"x\":2}" in the outer document.
        return jsonSerializationContext.serialize(new Gson().toJson(playbackState));
    }
}
