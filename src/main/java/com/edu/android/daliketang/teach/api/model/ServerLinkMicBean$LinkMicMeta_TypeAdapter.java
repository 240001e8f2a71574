package com.edu.android.daliketang.teach.api.model;

import com.edu.classroom.rtc.api.entity.ServerLinkMicBean;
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
 * Handles the nested type ServerLinkMicBean.LinkMicMeta, whose binary name with '$' forms this
 * class name. The meta travels as a JSON-encoded string inside the outer JSON, not as a nested
 * object.
 */
public class ServerLinkMicBean$LinkMicMeta_TypeAdapter implements JsonDeserializer<ServerLinkMicBean.LinkMicMeta>, JsonSerializer<ServerLinkMicBean.LinkMicMeta> {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public ServerLinkMicBean.LinkMicMeta deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeLinkMicMeta(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(ServerLinkMicBean.LinkMicMeta src, Type typeOfSrc, JsonSerializationContext context) {
        return serializeLinkMicMeta(src, typeOfSrc, context);
    }


	/**
	 * Fails on objects, arrays and JsonNull, because getAsString needs a primitive. A plain Gson
	 * parses the inner text, so this adapter is not reached again for the same value.
	 */
	public ServerLinkMicBean.LinkMicMeta deserializeLinkMicMeta(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (PatchProxy.isSupport(new Object[]{json, typeOfT, context}, this, patchRedirect, false, 3227, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, ServerLinkMicBean.LinkMicMeta.class)) {
            return (ServerLinkMicBean.LinkMicMeta) PatchProxy.accessDispatch(new Object[]{json, typeOfT, context}, this, patchRedirect, false, 3227, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, ServerLinkMicBean.LinkMicMeta.class);
        }
        return new Gson().fromJson(json.getAsString(), ServerLinkMicBean.LinkMicMeta.class);
	}

	public JsonElement serializeLinkMicMeta(ServerLinkMicBean.LinkMicMeta src, Type typeOfSrc, JsonSerializationContext context) {
        if (PatchProxy.isSupport(new Object[]{src, typeOfSrc, context}, this, patchRedirect, false, 3228, new Class[]{ServerLinkMicBean.LinkMicMeta.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[]{src, typeOfSrc, context}, this, patchRedirect, false, 3228, new Class[]{ServerLinkMicBean.LinkMicMeta.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
        }
        // The serialized meta is wrapped as a string, so {"k":1} is emitted as "{\"k\":1}".
        // Readers must decode twice.
        String data = new Gson().toJson(src);
        return context.serialize(data);
	}

}
