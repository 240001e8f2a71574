package com.tt.xs.miniapp.streamloader;

import com.tt.xs.miniapphost.entity.AppInfoEntity;

/**
 * The load of a game's package: the game it is for, whether the package was on the device already, whether it is
 * loaded, and its cancel.
 */
public interface IStreamLoader {
    AppInfoEntity getAppInfo();

    boolean isLocalPkg();

    boolean isLoaded();

    void cancel();
}
