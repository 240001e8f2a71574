// Stand-in for the settings SDK's SettingsData (com.bytedance.news.common.settings.api.e): the app settings JSON, a second
// JSON block, and a token that names this content (a changed token tells the settings classes to read it again).
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class e {
    private final JSONObject appSettings;
    private final JSONObject otherSettings;
    private final String token;

    public e(JSONObject appSettings, JSONObject otherSettings) {
        this.appSettings = appSettings;
        this.otherSettings = otherSettings;
        String text = String.valueOf(appSettings) + "|" + String.valueOf(otherSettings);
        this.token = Integer.toHexString(text.hashCode());
    }

    /** The app settings. */
    public JSONObject a() { return appSettings; }

    /** The second block (user or default settings). */
    public JSONObject b() { return otherSettings; }

    /** The token of this content. */
    public String c() { return token; }

    /** Persisted form, read back by {@link #a(String)}. */
    public String d() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("app", appSettings);
            json.putOpt("other", otherSettings);
        } catch (org.json.JSONException ignored) {
        }
        return json.toString();
    }

    public static e a(String persisted) {
        if (persisted == null) return null;
        try {
            JSONObject json = new JSONObject(persisted);
            return new e(json.optJSONObject("app"), json.optJSONObject("other"));
        } catch (org.json.JSONException ex) {
            return null;
        }
    }
}
