/*
 * Base download listener whose three callbacks only write their arguments to the debug log under
 * one fixed tag, so subclasses can override just the events they need and inherit logging for the
 * rest.
 */
package com.tt.xs.miniapp.net.download;

import com.tt.xs.miniapphost.AppBrandLogger;

import okhttp3.Response;

public abstract class AbstractDownloadListener implements DownloadListener {

    @Override
    public void onResponse(Response response) {
        AppBrandLogger.d("AbstractDownloadListener", response.toString());
    }

    @Override
    public void onProgress(int currentProgress, long downloadedByteCount, long totalByteCount) {
        AppBrandLogger.d("AbstractDownloadListener", currentProgress, downloadedByteCount, totalByteCount);
    }

    @Override
    public void onError(String errMsg, Throwable e) {
        AppBrandLogger.d("AbstractDownloadListener", errMsg, e.toString());
    }
}
