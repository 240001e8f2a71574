/*
 * Gson routes both directions through readTeamChat and writeTeamChat. Before running its own body,
 * each method offers its arguments and signature to PatchProxy. When a patch registered on
 * changeRedirect supports the call, that patch supplies the result instead. The unpatched bodies
 * ignore the Type argument and build a new default Gson per call, so nothing is shared between
 * calls apart from the static hook.
 */
package com.edu.classroom.pk.api.bean;

import com.google.gson.Gson;
import edu.drariza.pk.TeamChat;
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
 * Gson adapter that stores a TeamChat as a JSON string holding its encoded JSON, so
 * reading and writing must keep that double encoding.
 */
public class TeamChat_TypeAdapter implements JsonDeserializer, JsonSerializer {

	/**
	 * Shared by all instances; its default null leaves PatchProxy with no patch to dispatch.
	 */
	public static ChangeQuickRedirect changeRedirect;

    @Override
    public Object deserialize(JsonElement element, Type type,JsonDeserializationContext context) throws JsonParseException {
        return readTeamChat(element,type,context);
    }

    @Override
    public JsonElement serialize(Object value, Type type,JsonSerializationContext context) {
        // The value must be a TeamChat; any other type fails this cast.
        return writeTeamChat((TeamChat)value,type,context);
    }

    public TeamChat readTeamChat(JsonElement json, Type t, JsonDeserializationContext context) throws JsonParseException {
		if (PatchProxy.isSupport(new Object[]{json, t, context}, this, changeRedirect, false, 14663, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, TeamChat.class)) {
			return (TeamChat)PatchProxy.accessDispatch(new Object[]{json, t, context}, this, changeRedirect, false, 14663, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, TeamChat.class);
		} else {
			Gson gson = new Gson();
			// Parses the unwrapped text; malformed JSON inside the string surfaces as a Gson parse
			// exception.
			return gson.fromJson(json.getAsString(),TeamChat.class);
		}
    }

    public JsonElement writeTeamChat(TeamChat src, Type t, JsonSerializationContext context) {
		if (PatchProxy.isSupport(new Object[]{src, t, context}, this, changeRedirect, false, 14664, new Class[]{TeamChat.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
			return (JsonElement)PatchProxy.accessDispatch(new Object[]{src, t, context}, this, changeRedirect, false, 14664, new Class[]{TeamChat.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
		} else {
			Gson gson = new Gson();
			// Wrapping through the context yields a JsonPrimitive string, such as "{\"x\":5}", not
			// a JsonObject.
			return context.serialize(gson.toJson(src));
		}
    }
}
