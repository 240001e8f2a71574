/*
 * Converts CompeteXiaoban to and from Gson trees by nesting its JSON inside a string. Gson calls
 * deserialize and serialize, which hand off to the read and write methods. Each of those first
 * lets a patch installed through changeRedirect answer, and otherwise builds a fresh default Gson.
 * Writing turns the object into JSON text and wraps that text as a string element, and reading
 * parses that string back, so the two must stay paired.
 */
package com.edu.classroom.pk.api.bean;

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

public class CompeteXiaoban_TypeAdapter implements JsonDeserializer, JsonSerializer {

	/**
	 * Static and unset by default, so PatchProxy normally finds no patch and the plain body runs.
	 */
	public static ChangeQuickRedirect changeRedirect;

    @Override
    public Object deserialize(JsonElement element, Type type,JsonDeserializationContext context) throws JsonParseException {
        return readCompeteXiaoban(element,type,context);
    }

    @Override
    public JsonElement serialize(Object value, Type type,JsonSerializationContext context) {
        return writeCompeteXiaoban((CompeteXiaoban)value,type,context);
    }

    public CompeteXiaoban readCompeteXiaoban(JsonElement json, Type t, JsonDeserializationContext context) throws JsonParseException {
		if (PatchProxy.isSupport(new Object[]{json, t, context}, this, changeRedirect, false, 14613, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, CompeteXiaoban.class)) {
			return (CompeteXiaoban)PatchProxy.accessDispatch(new Object[]{json, t, context}, this, changeRedirect, false, 14613, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, CompeteXiaoban.class);
		} else {
			Gson gson = new Gson();
			// The element must be a string holding object JSON, e.g. "{\"x\":1}"; a JSON object
			// here makes getAsString throw.
			return gson.fromJson(json.getAsString(),CompeteXiaoban.class);
		}
    }

    public JsonElement writeCompeteXiaoban(CompeteXiaoban src, Type t, JsonSerializationContext context) {
		if (PatchProxy.isSupport(new Object[]{src, t, context}, this, changeRedirect, false, 14614, new Class[]{CompeteXiaoban.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
			return (JsonElement)PatchProxy.accessDispatch(new Object[]{src, t, context}, this, changeRedirect, false, 14614, new Class[]{CompeteXiaoban.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
		} else {
			Gson gson = new Gson();
			// Serializing the text through the context yields a string primitive, not an object
			// node.
			return context.serialize(gson.toJson(src));
		}
    }
}
