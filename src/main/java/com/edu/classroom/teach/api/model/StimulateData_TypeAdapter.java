/*
 * Converts StimulateData to and from JSON text held in a JSON string, so the object sits in the
 * outer document as a quoted string. Gson calls deserialize and serialize, which forward to
 * parseStimulateData and serializeStimulateData. Each of those first asks PatchProxy whether to
 * hand the call over, and otherwise uses a fresh default Gson.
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

public class StimulateData_TypeAdapter implements JsonDeserializer, JsonSerializer {
    /**
     * Shared by every PatchProxy check in this class. Both calls in a check pass it alongside the
     * same arguments and method id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // The declared type is ignored; the result is always built as StimulateData.
        return parseStimulateData(jsonElement, type, jsonDeserializationContext);
    }

    @Override
    public JsonElement serialize(Object obj, Type type, JsonSerializationContext jsonSerializationContext) {
        // The cast throws ClassCastException for any object that is not a StimulateData.
        return serializeStimulateData((StimulateData) obj, type, jsonSerializationContext);
    }

    public StimulateData parseStimulateData(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // When PatchProxy.isSupport is true, the result of accessDispatch is returned and the body
        // below never runs.
        if (PatchProxy.isSupport(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, 16669, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, StimulateData.class)) {
            return (StimulateData) PatchProxy.accessDispatch(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, 16669, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, StimulateData.class);
        }
        // The element must hold the JSON text as a string. The new Gson carries none of the
        // caller's registered adapters, so the text is read by default reflection.
        return new Gson().fromJson(jsonElement.getAsString(), StimulateData.class);
    }

    public JsonElement serializeStimulateData(StimulateData stimulateData, Type type, JsonSerializationContext jsonSerializationContext) {
        if (PatchProxy.isSupport(new Object[]{stimulateData, type, jsonSerializationContext}, this, changeQuickRedirect, false, 16670, new Class[]{StimulateData.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{stimulateData, type, jsonSerializationContext}, this, changeQuickRedirect, false, 16670, new Class[]{StimulateData.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
        }
        // toJson yields text, and the context turns that text into a string primitive. For
        // example, an object Gson writes as {"k":1} is emitted as "{\"k\":1}", which
        // parseStimulateData reads back.
        return jsonSerializationContext.serialize(new Gson().toJson(stimulateData));
    }
}
