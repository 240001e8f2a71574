/*
 * Gson adapter for LinkMicMeta for the case where the server puts the meta inside a JSON string
 * rather than a nested object. Reading takes the element's string and parses it into LinkMicMeta
 * with a separate Gson. Writing encodes the meta to JSON text and wraps that text as a string
 * element, so the output has the same shape that reading accepts. The untyped interface methods
 * only cast and delegate to the typed ones.
 */
package edu.jalbelia.classroom.rtc.api.entity;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;

public class ServerLinkMicBean$LinkMicMeta_TypeAdapter implements JsonDeserializer, JsonSerializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // Delegates to the typed method, which returns a LinkMicMeta.
        return deserializeLinkMicMeta(jsonElement, type, jsonDeserializationContext);
    }

    // the meta arrives as a JSON string that holds the encoded object
    public ServerLinkMicBean.LinkMicMeta deserializeLinkMicMeta(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonElement, type, jsonDeserializationContext}, this, changeQuickRedirect, false, 29329);
        if (proxyResult.isSupported) {
            return (ServerLinkMicBean.LinkMicMeta) proxyResult.result;
        }
        Gson gson = new Gson();
        // A new Gson has no adapters registered, so parsing the inner text uses plain field
        // mapping and never comes back here. Example: the string {"linkmic_list_id":5} yields
        // callId 5, a null user list and linkmicType 1, because the missing key leaves the field
        // initializer's value.
        return gson.fromJson(jsonElement.getAsString(), ServerLinkMicBean.LinkMicMeta.class);
    }


    @Override
    public JsonElement serialize(Object o, Type type, JsonSerializationContext jsonSerializationContext) {
        return serializeLinkMicMeta((ServerLinkMicBean.LinkMicMeta) o, type, jsonSerializationContext);
    }

    public JsonElement serializeLinkMicMeta(ServerLinkMicBean.LinkMicMeta linkMicMeta, Type type, JsonSerializationContext jsonSerializationContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{linkMicMeta, type, jsonSerializationContext}, this, changeQuickRedirect, false, 29330);
        if (proxyResult.isSupported) {
            return (JsonElement) proxyResult.result;
        }
        Gson gson = new Gson();
        // toJson gives text, and serializing that String through the context produces a string
        // primitive, which is the double-encoded form that deserializeLinkMicMeta expects.
        return jsonSerializationContext.serialize(gson.toJson(linkMicMeta));
    }
}
