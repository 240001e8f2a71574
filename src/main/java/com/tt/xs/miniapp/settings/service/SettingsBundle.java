/*
 * Groups three JSON settings objects with a random UUID made for each instance; only the first two
 * have getters. SettingsManager passes each fetched bundle to AppContextHolder.
 */
package com.tt.xs.miniapp.settings.service;

import java.util.UUID;

import org.json.JSONObject;

public class SettingsBundle {
    private JSONObject primary;
    private JSONObject secondary;
    private JSONObject tertiary;
    private String uuid;

    private boolean ready = true;

    public SettingsBundle(JSONObject primary, JSONObject secondary, JSONObject tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        uuid = UUID.randomUUID().toString();
        ready = true;
    }

    public JSONObject getPrimary() {
        return primary;
    }

    public JSONObject getSecondary() {
        return secondary;
    }

}
