/*
 * Gson calls deserialize and serialize, and both forward to readRoundWinnerInfo and
 * writeRoundWinnerInfo with the same arguments. Each of those first asks PatchProxy whether the
 * static changeRedirect hook supports the call and, if it does, returns whatever the patch
 * dispatch yields. Without a patch, a fresh default Gson handles the inner text, so the
 * registering Gson's adapters and naming settings do not apply inside. The Type argument plays no
 * part in either direction.
 */
package com.edu.classroom.pk.api.bean;

import com.google.gson.Gson;
import edu.drariza.pk.RoundWinnerInfo;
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
 * Gson adapter that carries a RoundWinnerInfo as a JSON string whose contents are its
 * encoded JSON, so both directions must agree on that nesting.
 */
public class TeamRound$RoundWinnerInfo_TypeAdapter implements JsonDeserializer, JsonSerializer {

	/**
	 * Static with no initializer, so until assigned no patch is found.
	 */
	public static ChangeQuickRedirect changeRedirect;

    @Override
    public Object deserialize(JsonElement element, Type type,JsonDeserializationContext context) throws JsonParseException {
        return readRoundWinnerInfo(element,type,context);
    }

    @Override
    public JsonElement serialize(Object value, Type type,JsonSerializationContext context) {
        // A value of any type other than RoundWinnerInfo fails this cast.
        return writeRoundWinnerInfo((RoundWinnerInfo)value,type,context);
    }

    public RoundWinnerInfo readRoundWinnerInfo(JsonElement json, Type t, JsonDeserializationContext context) throws JsonParseException {
		if (PatchProxy.isSupport(new Object[]{json, t, context}, this, changeRedirect, false, 14673, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, RoundWinnerInfo.class)) {
			return (RoundWinnerInfo)PatchProxy.accessDispatch(new Object[]{json, t, context}, this, changeRedirect, false, 14673, new Class[]{JsonElement.class, Type.class, JsonDeserializationContext.class}, RoundWinnerInfo.class);
		} else {
			Gson gson = new Gson();
			// Input such as the string "{\"x\":3}" yields a RoundWinnerInfo; a bare object element
			// throws from getAsString.
			return gson.fromJson(json.getAsString(),RoundWinnerInfo.class);
		}
    }

    public JsonElement writeRoundWinnerInfo(RoundWinnerInfo src, Type t, JsonSerializationContext context) {
		if (PatchProxy.isSupport(new Object[]{src, t, context}, this, changeRedirect, false, 14674, new Class[]{RoundWinnerInfo.class, Type.class, JsonSerializationContext.class}, JsonElement.class)) {
			return (JsonElement)PatchProxy.accessDispatch(new Object[]{src, t, context}, this, changeRedirect, false, 14674, new Class[]{RoundWinnerInfo.class, Type.class, JsonSerializationContext.class}, JsonElement.class);
		} else {
			Gson gson = new Gson();
			// The context serializes the String, giving a string primitive rather than an object
			// node.
			return context.serialize(gson.toJson(src));
		}
    }
}
