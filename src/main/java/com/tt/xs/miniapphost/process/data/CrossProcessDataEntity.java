/*
 * Wraps a JSONObject that only the nested Builder fills. put adds values one at a time, and build
 * hands that same object to a new entity, whose getters read it back with the lenient JSON opt
 * methods.
 */
package com.tt.xs.miniapphost.process.data;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of a cross-process call or its answer: named values, kept as JSON so that they cross the process
 * boundary as text.
 */
public class CrossProcessDataEntity {
    private final JSONObject data;

    /**
     * The entity keeps the builder's own JSONObject, so a put on that builder after build also
     * shows in entities already built from it.
     */
    private CrossProcessDataEntity(JSONObject data) {
        this.data = data;
    }

    @Nullable
    public String getString(String key) {
        // Null only when the key is absent; a present value that is not text comes back as text,
        // such as 5 as "5".
        return data.has(key) ? data.optString(key) : null;
    }

    @Nullable
    public JSONObject getJSONObject(String key) {
        return data.optJSONObject(key);
    }

    public int getInt(String key) {
        return data.optInt(key);
    }

    public int getInt(String key, int defaultValue) {
        return data.optInt(key, defaultValue);
    }

    public int optInt(String key, int defaultValue) {
        return data.optInt(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return data.optBoolean(key);
    }

    public boolean optBoolean(String key, boolean defaultValue) {
        return data.optBoolean(key, defaultValue);
    }

    @Override
    public String toString() {
        return data.toString();
    }

    public static class Builder {
        private final JSONObject data = new JSONObject();

        public static Builder create() {
            return new Builder();
        }

        public Builder put(String key, Object value) {
            try {
                // A null value removes the key instead of storing it.
                data.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(key, e);
            }
            return this;
        }

        public CrossProcessDataEntity build() {
            return new CrossProcessDataEntity(data);
        }
    }
}
