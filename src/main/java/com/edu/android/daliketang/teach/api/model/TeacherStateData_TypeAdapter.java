/*
 * Lets Gson read and write TeacherStateData as JSON text carried inside a JSON string, not as a
 * nested object. deserialize and serialize pass straight through to parseTeacherStateData and
 * toJsonElement. Those two do the inner conversion with a fresh default Gson, and before that
 * defer to a Robust PatchProxy replacement when one is installed. The written form is a string
 * element, which is exactly what the reading side unwraps, so the two directions round-trip.
 */
package com.edu.android.daliketang.teach.api.model;

import com.edu.classroom.teach.api.model.TeacherStateData;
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

public class TeacherStateData_TypeAdapter implements JsonDeserializer, JsonSerializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return parseTeacherStateData(jsonElement, type, jsonDeserializationContext);
    }

    @Override
    public JsonElement serialize(Object obj, Type type, JsonSerializationContext jsonSerializationContext) {
        // The cast throws ClassCastException for any other type, so the adapter must be registered
        // only for TeacherStateData.
        return toJsonElement((TeacherStateData) obj, type, jsonSerializationContext);
    }

    public TeacherStateData parseTeacherStateData(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        if (PatchProxy.isSupport(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, 6189, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, TeacherStateData.class)) {
            return (TeacherStateData) PatchProxy.accessDispatch(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, 6189, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, TeacherStateData.class);
        }
        // The element has to be a JSON primitive, or getAsString throws. Its text is then parsed
        // by a Gson with default configuration, so settings on the calling Gson do not reach the
        // inner fields. For example, the element "{}" produces a TeacherStateData built from an
        // empty object.
        return new Gson().fromJson(jsonElement.getAsString(), TeacherStateData.class);
    }

    public JsonElement toJsonElement(TeacherStateData teacherStateData, Type type, JsonSerializationContext jsonSerializationContext) {
        if (PatchProxy.isSupport(new Object[]{teacherStateData, type, jsonSerializationContext}, this, changeQuickRedirect, false, 6190, new Class[]{TeacherStateData.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{teacherStateData, type, jsonSerializationContext}, this, changeQuickRedirect, false, 6190, new Class[]{TeacherStateData.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
        }
        // toJson gives the object's JSON text, and the context wraps that String as a primitive,
        // so {} comes out as the string element "{}". A null argument becomes the text null,
        // stored as the string "null".
        return jsonSerializationContext.serialize(new Gson().toJson(teacherStateData));
    }
}
