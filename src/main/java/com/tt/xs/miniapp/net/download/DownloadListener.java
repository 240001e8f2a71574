package com.tt.xs.miniapp.net.download;

import okhttp3.Response;

/**
 * A download's events: the server's response, the progress (percent, bytes so far, bytes in all), and a failure.
 */
public interface DownloadListener {
    void onResponse(Response response);

    void onProgress(int currentProgress, long downloadedByteCount, long totalByteCount);

    void onError(String errMsg, Throwable e);
}
