// Stand-in for the downloader SDK (com.ss.android.socialbase.downloader): a small working downloader over the
// network the app hands in (network.j) or java.net. Only the members the app calls, under the names it calls.
package com.ss.android.socialbase.downloader.c;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Hears a download's events, on the main thread. */
public interface y {
    void onPrepare(DownloadInfo entity);
    void onStart(DownloadInfo entity);
    void onFirstStart(DownloadInfo entity);
    void onProgress(DownloadInfo entity);
    void onFirstSuccess(DownloadInfo entity);
    void onRetry(DownloadInfo entity, BaseException e);
    void onRetryDelay(DownloadInfo entity, BaseException e);
    void onPause(DownloadInfo entity);
    void onFailed(DownloadInfo entity, BaseException e);
    void onCanceled(DownloadInfo entity);
    void onSuccessed(DownloadInfo entity);
}
