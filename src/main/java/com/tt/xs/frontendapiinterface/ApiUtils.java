package com.tt.xs.frontendapiinterface;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns what an API hands its callback into the JSON the game's JS side reads.
 */
public class ApiUtils {

    public static JSONObject toJsonObject(Map<String, Object> map) {
        return new JSONObject(map);
    }

    /**
     * {"message": msg}.
     */
    public static JSONObject toJson(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("message", msg);
        } catch (JSONException e) {
            // a string value always fits
        }
        return json;
    }

    /**
     * The throwable's message, or its class name when it has none.
     */
    public static String toMessage(Throwable throwable) {
        String message = throwable.getMessage();
        return message == null || message.isEmpty() ? throwable.getClass().getName() : message;
    }
}
