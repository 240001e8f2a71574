/*
 * Builds the settings config from the host application context and the request service from
 * DialogFactory; build throws if either is null.
 */
package com.tt.xs.miniapp.settings.config;

import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.dialog.DialogFactory;

public class SettingsFactory {

    public SettingsConfig create() {
        return new SettingsConfig.Builder().setContext(MiniAppManager.getInst().getApplicationContext())
                .setRequestService(DialogFactory.getInst().createSettingsResponseService()).build();
    }
}
