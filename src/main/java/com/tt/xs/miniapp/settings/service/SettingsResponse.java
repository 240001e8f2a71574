/*
 * Result of one settings fetch; SettingsManager reads only bundle, which may be null.
 */
package com.tt.xs.miniapp.settings.service;

import androidx.annotation.Nullable;

public class SettingsResponse {
    @Nullable
    public SettingsBundle bundle;
    public boolean success;
}
