/*
 * Callback set through which GamePresenter reports load, update, download and install results and
 * launch states to its UI.
 */
package com.tt.xs.presenter;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.tt.xs.miniapphost.entity.AppInfoEntity;

public interface PresenterContract {

    interface Callback2 {
        void onLoadSuccess(@NonNull AppInfoEntity info);

        void onLoadFailed(String code, String msg);

        void onUpdateChecked(AppInfoEntity info);

        void onDownloadProgress(int progress);

        void onInstallFailed(String errMsg, long costTime);

        void onInstallSuccess(long costTime);

        void onDownloadSuccess();

        void onUpdateReady();

        void onUpdateFailed();

        @MainThread
        void onStateStart();

        @MainThread
        void onStateLaunching();

        @MainThread
        void onStateReady();

        @MainThread
        void onStateDownloading();

        @MainThread
        void onStateInstalling();
    }

}
