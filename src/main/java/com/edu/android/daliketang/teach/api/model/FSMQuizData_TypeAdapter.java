package com.edu.android.daliketang.teach.api.model;

import com.edu.classroom.teach.api.model.FSMQuizData;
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
 * Quiz data travels as a JSON-encoded string inside the outer JSON, not as a nested object. Both
 * directions keep that double encoding.
 */
public class FSMQuizData_TypeAdapter implements JsonDeserializer<FSMQuizData>, JsonSerializer<FSMQuizData> {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public FSMQuizData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeQuizData(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(FSMQuizData src, Type typeOfSrc, JsonSerializationContext context) {
        return serializeQuizData(src, typeOfSrc, context);
    }


	/**
	 * Fails on objects, arrays and JsonNull, because getAsString needs a primitive. A plain Gson
	 * is used for the inner text, so this adapter is not re-entered. Fields missing from that text
	 * keep their Java defaults.
	 */
	public FSMQuizData deserializeQuizData(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (PatchProxy.isSupport(new Object[]{json, typeOfT, context}, this, patchRedirect, false, 3208, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, FSMQuizData.class)) {
            return (FSMQuizData) PatchProxy.accessDispatch(new Object[]{json, typeOfT, context}, this, patchRedirect, false, 3208, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, FSMQuizData.class);
        }
        return new Gson().fromJson(json.getAsString(), FSMQuizData.class);
	}

	public JsonElement serializeQuizData(FSMQuizData src, Type typeOfSrc, JsonSerializationContext context) {
        if (PatchProxy.isSupport(new Object[]{src, typeOfSrc, context}, this, patchRedirect, false, 3209, new Class[]{FSMQuizData.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{src, typeOfSrc, context}, this, patchRedirect, false, 3209, new Class[]{FSMQuizData.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
        }
        // The serialized object is wrapped as a string, so {"k":1} is emitted as "{\"k\":1}".
        String data = new Gson().toJson(src);
        return context.serialize(data);
	}

}
