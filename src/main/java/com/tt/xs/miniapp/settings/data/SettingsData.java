package com.tt.xs.miniapp.settings.data;

/**
 * The mini-app host's settings.
 */
public class SettingsData {
    /** How a host option's settings are read. */
    public static class Config {
    }
}
