package com.edu.android.daliketang.teach.api.model;

import com.edu.classroom.teach.api.model.FSMVoteData;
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
 * Vote data travels as a JSON-encoded string inside the outer JSON, not as a nested object. Both
 * directions keep that double encoding.
 */
public class FSMVoteData_TypeAdapter implements JsonDeserializer<FSMVoteData>, JsonSerializer<FSMVoteData> {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public FSMVoteData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeVoteData(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(FSMVoteData src, Type typeOfSrc, JsonSerializationContext context) {
        return serializeVoteData(src, typeOfSrc, context);
    }


	/**
	 * Fails on objects, arrays and JsonNull, because getAsString needs a primitive. A plain Gson
	 * is used for the inner text, so this adapter is not re-entered. Fields missing from that text
	 * keep their Java defaults.
	 */
	public FSMVoteData deserializeVoteData(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (PatchProxy.isSupport(new Object[]{json, typeOfT, context}, this, patchRedirect, false, 3212, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, FSMVoteData.class)) {
            return (FSMVoteData) PatchProxy.accessDispatch(new Object[]{json, typeOfT, context}, this, patchRedirect, false, 3212, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, FSMVoteData.class);
        }
        return new Gson().fromJson(json.getAsString(), FSMVoteData.class);
	}

	public JsonElement serializeVoteData(FSMVoteData src, Type typeOfSrc, JsonSerializationContext context) {
        if (PatchProxy.isSupport(new Object[]{src, typeOfSrc, context}, this, patchRedirect, false, 3213, new Class[]{FSMVoteData.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{src, typeOfSrc, context}, this, patchRedirect, false, 3213, new Class[]{FSMVoteData.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
        }
        // The serialized object is wrapped as a string, so {"k":1} is emitted as "{\"k\":1}".
        String data = new Gson().toJson(src);
        return context.serialize(data);
	}

}
