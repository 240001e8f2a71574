package com.tt.xs.miniapp.msg;

import com.tt.xs.miniapp.settings.data.SettingsDAO;
import com.tt.xs.miniapp.settings.keys.Settings;
import com.tt.xs.miniapphost.MiniAppManager;

/**
 * Whether a game's permission requests take the new flow (the player's grant of several permissions at once), as the
 * host settings say; off by default.
 */
public class MsgHelper {
    public static boolean isEnabled() {
        return SettingsDAO.getInt(MiniAppManager.getInst().getApplicationContext(), 0,
                Settings.BDP_PERMISSION_CONFIG, Settings.BdpPermissionConfig.NEW_PERMISSION_FLOW) == 1;
    }
}
