package com.tt.xs.miniapp.streamloader;

/**
 * What a package download tells: its progress, a pause, a change to the next url, the package written, or the error.
 */
public interface PkgDownloadCallback {
    void onDownloadProgress(int progress);

    void onDownloadPaused();

    void onPkgDownloaded();

    void onDownloadError(String errorMsg);

    void onUrlChanged(String reason, String oldUrl, String newUrl);
}
