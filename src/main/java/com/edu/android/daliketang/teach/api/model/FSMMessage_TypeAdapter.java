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
 * On the wire, an FSMMessage is a JSON string whose text is itself JSON. It is not a nested
 * object.
 */
public class FSMMessage_TypeAdapter implements JsonDeserializer<FSMMessage>, JsonSerializer<FSMMessage> {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public FSMMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeMessage(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(FSMMessage src, Type typeOfSrc, JsonSerializationContext context) {
        return serializeMessage(src, typeOfSrc, context);
    }


	/**
	 * The element must be a string primitive. Objects, arrays and JsonNull make getAsString throw.
	 * A fresh Gson without this adapter parses the inner text, so the call does not come back
	 * here.
	 */
	public FSMMessage deserializeMessage(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (PatchProxy.isSupport(new Object[]{json, typeOfT, context}, this, patchRedirect, false, 3204, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, FSMMessage.class)) {
            return (FSMMessage) PatchProxy.accessDispatch(new Object[]{json, typeOfT, context}, this, patchRedirect, false, 3204, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, FSMMessage.class);
        }
        return new Gson().fromJson(json.getAsString(), FSMMessage.class);
	}

	public JsonElement serializeMessage(FSMMessage src, Type typeOfSrc, JsonSerializationContext context) {
        if (PatchProxy.isSupport(new Object[]{src, typeOfSrc, context}, this, patchRedirect, false, 3205, new Class[]{FSMMessage.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{src, typeOfSrc, context}, this, patchRedirect, false, 3205, new Class[]{FSMMessage.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
        }
        // The result is a string primitive. For example, an object encoded as {"k":1} is written
        // as "{\"k\":1}".
        String body = new Gson().toJson(src);
        return context.serialize(body);
	}

}
