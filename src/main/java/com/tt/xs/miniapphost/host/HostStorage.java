package com.tt.xs.miniapphost.host;

import com.tt.xs.miniapphost.dialog.DialogFactory;

/**
 * The host app's own store of the games' session values, under the host's preferences prefix.
 */
public class HostStorage {
    public static String getSpName() {
        return DialogFactory.getInst().getSpPrefixPath() + "host_storage";
    }
}
