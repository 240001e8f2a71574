/*
 * Gson enters through deserialize and serialize, which forward unchanged to readRoundScoreInfo and
 * writeRoundScoreInfo. Each of those asks PatchProxy whether changeRedirect supplies a
 * replacement, and returns its result if so. Otherwise a new default Gson is built per call, so
 * the settings of the Gson that registered this adapter do not apply to the inner object. The Type
 * argument is not used, and the context serves only to wrap the written text.
 */
package com.edu.classroom.pk.api.bean;

import com.google.gson.Gson;
import edu.drariza.pk.RoundScoreInfo;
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
 * Gson adapter that carries a RoundScoreInfo as a JSON string whose contents are the
 * encoded object, so both directions must agree on that nesting.
 */
public class DoneRound$RoundScoreInfo_TypeAdapter implements JsonDeserializer, JsonSerializer {

	/**
	 * Static patch hook; with no value assigned it stays null and the local bodies run.
	 */
	public static ChangeQuickRedirect changeRedirect;

    @Override
    public Object deserialize(JsonElement element, Type type,JsonDeserializationContext context) throws JsonParseException {
        return readRoundScoreInfo(element,type,context);
    }

    @Override
    public JsonElement serialize(Object value, Type type,JsonSerializationContext context) {
        return writeRoundScoreInfo((RoundScoreInfo)value,type,context);
    }

    public RoundScoreInfo readRoundScoreInfo(JsonElement json, Type t, JsonDeserializationContext context) throws JsonParseException {
		if (PatchProxy.isSupport(new Object[]{json, t, context}, this, changeRedirect, false, 14621, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, RoundScoreInfo.class)) {
			return (RoundScoreInfo)PatchProxy.accessDispatch(new Object[]{json, t, context}, this, changeRedirect, false, 14621, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, RoundScoreInfo.class);
		} else {
			Gson gson = new Gson();
			return gson.fromJson(json.getAsString(),RoundScoreInfo.class);
		}
    }

    public JsonElement writeRoundScoreInfo(RoundScoreInfo src, Type t, JsonSerializationContext context) {
		if (PatchProxy.isSupport(new Object[]{src, t, context}, this, changeRedirect, false, 14622, new Class[]{RoundScoreInfo.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
			return (JsonElement)PatchProxy.accessDispatch(new Object[]{src, t, context}, this, changeRedirect, false, 14622, new Class[]{RoundScoreInfo.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
		} else {
			Gson gson = new Gson();
			// The text, e.g. {"x":2}, becomes the string element "{\"x\":2}" rather than a nested
			// object.
			return context.serialize(gson.toJson(src));
		}
    }
}
