/*
 * Typed lookups in a loosely typed map: each getter returns the stored value only when it has
 * exactly the wanted type, and otherwise falls back to a default, which is 0, false or null for
 * the short overloads.
 */
package com.tt.xs.params;

import java.util.HashMap;

import org.json.JSONObject;

public class MapParams {
	public static int getInt(HashMap<String, Object> map, String key) {
		return getInt(map, key, 0);
	}

	public static int getInt(HashMap<String, Object> map, String key, int defValue) {
		// A null map, a missing key and a stored null all give defValue.
		if (map != null) {
			Object object = map.get(key);
			// No numeric conversion is done: a Long 5L or a String "5" under the key yields
			// defValue, not 5.
			if (object instanceof Integer) {
				return (Integer) object;
			}
		}
		return defValue;
	}


	public static boolean getBoolean(HashMap<String, Object> map, String key) {
		return getBoolean(map, key, false);
	}

	public static boolean getBoolean(HashMap<String, Object> map, String key, boolean defValue) {
		if (map != null) {
			Object object = map.get(key);
			if (object instanceof Boolean) {
				return (Boolean) object;
			}
		}
		return defValue;
	}

	public static String getString(HashMap<String, Object> map, String key) {
		return getString(map, key, null);
	}

	public static String getString(HashMap<String, Object> map, String key, String defValue) {
		if (map != null) {
			Object object = map.get(key);
			if (object instanceof String) {
				return (String) object;
			}
		}
		return defValue;
	}

	public static JSONObject getJsonObject(HashMap<String, Object> map, String key){
		return getJsonObject(map, key, null);
	}

	public static JSONObject getJsonObject(HashMap<String,Object> map, String key, JSONObject defValue){
		if(map != null){
			Object object = map.get(key);
			if(object instanceof JSONObject){
				return (JSONObject)object;
			}
		}
		return defValue;
	}
}
