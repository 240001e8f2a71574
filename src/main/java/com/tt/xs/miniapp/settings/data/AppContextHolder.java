package com.tt.xs.miniapp.settings.data;

import com.tt.xs.miniapp.settings.service.SettingsBundle;
import com.tt.xs.miniapphost.MiniAppManager;

/**
 * Takes a settings update into the settings the device keeps: the bundle's settings replace the kept ones; an update
 * without settings keeps them.
 */
public class AppContextHolder {
    static void onSettingsUpdate(SettingsBundle bundle) {
        if (bundle == null || bundle.getPrimary() == null) {
            return;
        }
        SettingsDAO.saveSettings(MiniAppManager.getInst().getApplicationContext(), bundle.getPrimary());
    }
}
