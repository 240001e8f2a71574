package com.tt.xs.miniapp.util;

import androidx.annotation.NonNull;

import com.tt.xs.miniapphost.entity.AppInfoEntity;

/**
 * The load of a game: what its view hears of the meta, the package download and the install.
 */
public class GameLoader {
    public interface LoadListener {
        void onLoadSuccess(@NonNull AppInfoEntity infoEntity);

        void onDownloadProgress(int progress);

        void onDownloadSuccess();

        void onInstallSuccess(long costTime);
    }
}
