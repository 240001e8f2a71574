package com.tt.xs.miniapp.settings.service;

/**
 * The host's settings fetch when the host app gives none: there is no settings server, so a fetch brings no settings
 * (a response without a bundle, not successful).
 */
public class DefaultSettingsResponseService implements RequestService {
    @Override
    public SettingsResponse fetchSettings() {
        return new SettingsResponse();
    }
}
