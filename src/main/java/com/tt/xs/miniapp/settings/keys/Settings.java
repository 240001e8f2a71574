package com.tt.xs.miniapp.settings.keys;

/**
 * The host settings' keys: a group, then the key in it (each named in lower case in the settings JSON).
 */
public enum Settings {
    BDP_TTPKG_CONFIG,
    BDP_PERMISSION_CONFIG,
    MGL_FILE_SYSTEM_CONFIG;

    public enum BdpTtPkgConfig {
        PKG_COMPRESS_DOWNGRADE
    }

    public enum BdpPermissionConfig {
        NEW_PERMISSION_FLOW
    }

    public enum MglFileSystemConfig {
        TRANSFER_USER_DIR_SWITCH,
        MAX_TRANSFER_RETRY_TIMES
    }
}
