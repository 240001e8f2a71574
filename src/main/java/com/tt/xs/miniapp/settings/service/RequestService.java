/*
 * SettingsManager calls fetchSettings on a long-IO pool thread.
 */
package com.tt.xs.miniapp.settings.service;

public interface RequestService {

    SettingsResponse fetchSettings();
}
