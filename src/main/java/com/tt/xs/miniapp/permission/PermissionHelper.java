package com.tt.xs.miniapp.permission;

import com.tt.xs.miniapphost.dialog.DialogFactory;

/**
 * Where a game's permission grants are kept: the preferences named by this prefix and the game's id.
 */
public class PermissionHelper {
    public static String getPermissionKeyPrefix() {
        return DialogFactory.getInst().getSpPrefixPath() + "permission_";
    }
}
