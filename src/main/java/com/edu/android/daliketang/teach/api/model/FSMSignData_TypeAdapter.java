package com.edu.android.daliketang.teach.api.model;

import com.edu.classroom.teach.api.model.FSMSignData;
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
 * Sign data travels as a JSON-encoded string inside the outer JSON, not as a nested object. Both
 * directions keep that double encoding.
 */
public class FSMSignData_TypeAdapter implements JsonDeserializer<FSMSignData>, JsonSerializer<FSMSignData> {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public FSMSignData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeSignData(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(FSMSignData src, Type typeOfSrc, JsonSerializationContext context) {
        return serializeSignData(src, typeOfSrc, context);
    }


	/**
	 * Fails on objects, arrays and JsonNull, because getAsString needs a primitive. A plain Gson
	 * is used for the inner text, so this adapter is not re-entered. Fields missing from that text
	 * keep their Java defaults.
	 */
	public FSMSignData deserializeSignData(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (PatchProxy.isSupport(new Object[]{json, typeOfT, context}, this, patchRedirect, false, 3210, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, FSMSignData.class)) {
            return (FSMSignData) PatchProxy.accessDispatch(new Object[]{json, typeOfT, context}, this, patchRedirect, false, 3210, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, FSMSignData.class);
        }
        return new Gson().fromJson(json.getAsString(), FSMSignData.class);
	}

	public JsonElement serializeSignData(FSMSignData src, Type typeOfSrc, JsonSerializationContext context) {
        if (PatchProxy.isSupport(new Object[]{src, typeOfSrc, context}, this, patchRedirect, false, 3211, new Class[]{FSMSignData.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{src, typeOfSrc, context}, this, patchRedirect, false, 3211, new Class[]{FSMSignData.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
        }
        // The serialized object is wrapped as a string, so {"k":1} is emitted as "{\"k\":1}".
        String data = new Gson().toJson(src);
        return context.serialize(data);
	}

}
