/*
 * Reads a game's config JSON text into a fresh AppConfig. Orientation defaults to "portrait" and
 * the entry path to null. The pages keep the order of the "pages" array.
 */
package com.tt.xs.miniapp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A game's config from its package (game.json): its screen orientation, entry page and pages.
 */
public class AppConfig {
    public String screenOrientation;
    public String entryPath;
    private final ArrayList<String> pages = new ArrayList<>();

    public static AppConfig parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        AppConfig config = new AppConfig();
        config.screenOrientation = object.optString("deviceOrientation", "portrait");
        config.entryPath = object.optString("entryPagePath", null);
        JSONArray pages = object.optJSONArray("pages");
        // A missing or non-array "pages" value gives null here, which leaves the list empty.
        for (int i = 0; pages != null && i < pages.length(); i++) {
            config.pages.add(pages.getString(i));
        }
        return config;
    }

    /**
     * The list itself is returned, so a caller's changes alter this config.
     */
    public ArrayList<String> getPages() {
        return pages;
    }
}
