// Stand-in for the downloader SDK (com.ss.android.socialbase.downloader): a small working downloader over the
// network the app hands in (network.j) or java.net. Only the members the app calls, under the names it calls.
package com.ss.android.socialbase.downloader.c;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** A download listener that ignores every event it does not override. */
public abstract class b implements y {
    @Override public void onPrepare(DownloadInfo entity) {}
    @Override public void onStart(DownloadInfo entity) {}
    @Override public void onFirstStart(DownloadInfo entity) {}
    @Override public void onProgress(DownloadInfo entity) {}
    @Override public void onFirstSuccess(DownloadInfo entity) {}
    @Override public void onRetry(DownloadInfo entity, BaseException e) {}
    @Override public void onRetryDelay(DownloadInfo entity, BaseException e) {}
    @Override public void onPause(DownloadInfo entity) {}
    @Override public void onFailed(DownloadInfo entity, BaseException e) {}
    @Override public void onCanceled(DownloadInfo entity) {}
    @Override public void onSuccessed(DownloadInfo entity) {}
}
