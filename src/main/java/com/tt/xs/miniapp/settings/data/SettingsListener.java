/*
 * SettingsManager calls onSettingsChanged on each registered listener after every fetch.
 */
package com.tt.xs.miniapp.settings.data;

public interface SettingsListener {
    void onSettingsChanged();
}
