/*
 * Reads and writes go through readTeamRound and writeTeamRound, reached from Gson's deserialize
 * and serialize. Both check PatchProxy against changeRedirect first and return a patched result
 * whenever one is supported. Otherwise each call builds its own default Gson for the inner JSON
 * and leaves the Type argument unused. Writing also needs the context to wrap the text.
 */
package com.edu.classroom.pk.api.bean;

import com.google.gson.Gson;
import edu.drariza.pk.TeamRound;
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
 * Gson adapter that writes a TeamRound as a JSON string containing its encoded JSON and reads it
 * back the same way.
 */
public class TeamRound_TypeAdapter implements JsonDeserializer, JsonSerializer {

	/**
	 * Static hook shared across instances; null by default, so the plain bodies run.
	 */
	public static ChangeQuickRedirect changeRedirect;

    @Override
    public Object deserialize(JsonElement element, Type type,JsonDeserializationContext context) throws JsonParseException {
        return readTeamRound(element,type,context);
    }

    @Override
    public JsonElement serialize(Object value, Type type,JsonSerializationContext context) {
        // The value must be a TeamRound, otherwise this cast throws.
        return writeTeamRound((TeamRound)value,type,context);
    }

    public TeamRound readTeamRound(JsonElement json, Type t, JsonDeserializationContext context) throws JsonParseException {
		if (PatchProxy.isSupport(new Object[]{json, t, context}, this, changeRedirect, false, 14675, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, TeamRound.class)) {
			return (TeamRound)PatchProxy.accessDispatch(new Object[]{json, t, context}, this, changeRedirect, false, 14675, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, TeamRound.class);
		} else {
			Gson gson = new Gson();
			// A string element is required: "{\"x\":4}" parses into a TeamRound, while an object
			// element makes getAsString throw UnsupportedOperationException.
			return gson.fromJson(json.getAsString(),TeamRound.class);
		}
    }

    public JsonElement writeTeamRound(TeamRound src, Type t, JsonSerializationContext context) {
		if (PatchProxy.isSupport(new Object[]{src, t, context}, this, changeRedirect, false, 14676, new Class[]{TeamRound.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
			return (JsonElement)PatchProxy.accessDispatch(new Object[]{src, t, context}, this, changeRedirect, false, 14676, new Class[]{TeamRound.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
		} else {
			Gson gson = new Gson();
			// toJson gives text like {"x":4}, and serializing that String produces a string
			// primitive.
			return context.serialize(gson.toJson(src));
		}
    }
}
