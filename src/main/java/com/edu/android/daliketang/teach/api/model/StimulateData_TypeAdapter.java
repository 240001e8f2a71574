/*
 * Lets Gson read and write StimulateData as JSON text embedded in a JSON string, not as a nested
 * object. The Gson entry points deserialize and serialize only delegate to parseStimulateData and
 * toJsonElement. Those two convert with a newly created default Gson, after first deferring to a
 * Robust PatchProxy replacement when one is installed. Writing always yields a string element and
 * reading requires one, so output from one direction is valid input to the other.
 */
package com.edu.android.daliketang.teach.api.model;

import com.edu.classroom.teach.api.model.StimulateData;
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

public class StimulateData_TypeAdapter implements JsonDeserializer, JsonSerializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return parseStimulateData(jsonElement, type, jsonDeserializationContext);
    }

    @Override
    public JsonElement serialize(Object obj, Type type, JsonSerializationContext jsonSerializationContext) {
        // The cast throws ClassCastException for any other type, so this adapter should be bound
        // only to StimulateData.
        return toJsonElement((StimulateData) obj, type, jsonSerializationContext);
    }

    public StimulateData parseStimulateData(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        if (PatchProxy.isSupport(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, 6185, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, StimulateData.class)) {
            return (StimulateData) PatchProxy.accessDispatch(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, 6185, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, StimulateData.class);
        }
        // getAsString works only on a JSON primitive, so an object or array element throws here.
        // The text is parsed with default Gson settings, ignoring any adapters or policies on the
        // calling Gson. For example, the element "{}" yields a StimulateData built from an empty
        // object.
        return new Gson().fromJson(jsonElement.getAsString(), StimulateData.class);
    }

    public JsonElement toJsonElement(StimulateData stimulateData, Type type, JsonSerializationContext jsonSerializationContext) {
        if (PatchProxy.isSupport(new Object[]{stimulateData, type, jsonSerializationContext}, this, changeQuickRedirect, false, 6186, new Class[]{StimulateData.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{stimulateData, type, jsonSerializationContext}, this, changeQuickRedirect, false, 6186, new Class[]{StimulateData.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
        }
        // The object is first turned into JSON text, and the context then serializes that String,
        // so {} is emitted as the string element "{}". Passing null gives the text null and thus
        // the string "null".
        return jsonSerializationContext.serialize(new Gson().toJson(stimulateData));
    }
}
