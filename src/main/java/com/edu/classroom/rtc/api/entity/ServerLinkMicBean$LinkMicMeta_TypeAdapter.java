/*
 * Gson adapter for a LinkMicMeta that travels as JSON text inside a JSON string rather than as a
 * nested object. Deserializing reads the element as a string and parses that text with a fresh
 * Gson. Serializing turns the meta into JSON text and wraps it back into a string element, so the
 * two directions mirror each other. The raw JsonDeserializer and JsonSerializer methods only
 * forward, or cast and forward, to the typed helpers.
 */
package com.edu.classroom.rtc.api.entity;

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

public class ServerLinkMicBean$LinkMicMeta_TypeAdapter implements JsonDeserializer,JsonSerializer {
  public static ChangeQuickRedirect quickRedirect;

  @Override
  public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
    // The type and context arguments are passed along but not used by deserializeMeta.
    return deserializeMeta(jsonElement,type,context);
  }

  @Override
  public JsonElement serialize(Object obj, Type type, JsonSerializationContext context) {
    return serializeMeta((ServerLinkMicBean.LinkMicMeta)obj, type, context);
  }
  public  ServerLinkMicBean.LinkMicMeta deserializeMeta(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
    if (PatchProxy.isSupport(new Object[]{jsonElement, type, context}, this, quickRedirect, false, 16219, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, ServerLinkMicBean.LinkMicMeta.class)) {
      return (ServerLinkMicBean.LinkMicMeta) PatchProxy.accessDispatch(new Object[]{jsonElement, type, context}, this, quickRedirect, false, 16219, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, ServerLinkMicBean.LinkMicMeta.class);
    }
    // getAsString needs a string primitive; Gson throws if this element is a JSON object or array.
    String jsonString = jsonElement.getAsString();
    // A plain Gson without this adapter parses the inner text, so parsing does not loop back into
    // this class.
    Gson gson = new Gson();
    ServerLinkMicBean.LinkMicMeta result;
    result = gson.fromJson(jsonString, ServerLinkMicBean.LinkMicMeta.class);
    return result;
  }

  public  JsonElement serializeMeta(ServerLinkMicBean.LinkMicMeta obj, Type type, JsonSerializationContext context) {
    if (PatchProxy.isSupport(new Object[]{obj, type, context}, this, quickRedirect, false, 16220, new Class[]{ServerLinkMicBean.LinkMicMeta.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
      return (JsonElement) PatchProxy.accessDispatch(new Object[]{obj, type, context}, this, quickRedirect, false, 16220, new Class[]{ServerLinkMicBean.LinkMicMeta.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
    }
    Gson gson = new Gson();
    String json = gson.toJson(obj);
    // context.serialize on a String gives a string primitive, so a meta with call id 5 comes out
    // as the quoted text of {"linkmic_list_id":5,...}, not as an object.
    return context.serialize(json);
  }
}
