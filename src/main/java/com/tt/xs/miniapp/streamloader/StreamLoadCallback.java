package com.tt.xs.miniapp.streamloader;

import com.tt.xs.miniapp.ttapkgdecoder.TTAPkgInfo;

/**
 * What a package load tells of its progress: the download's progress and url changes, the package decoded, the game
 * ready, or the failure (its type and message).
 */
public interface StreamLoadCallback {
    void onDownloadReady();

    void onDownloadFailed(int type, String message);

    void onPkgDecoded(TTAPkgInfo summary);

    void onUrlChanged(String reason, String oldUrl, String newUrl);

    void onDownloadProgress(int progress);
}
