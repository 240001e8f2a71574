/*
 * Adapts HttpSender callbacks to a ResponseListener: start, progress and header callbacks are
 * ignored, and each final response goes to onSuccess or onFailure.
 */
package com.bytedance.lynx.webview.util.http;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public class ResultDispatcher implements HttpSender.ResponseCallback {

    private HttpResponse.ResponseListener listener;

    public void setListener(HttpResponse.ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onUploadProgress(int progress) {

    }

    @Override
    public void onResponseHeaders(int code, Map<String, List<String>> headers) {

    }

    @Override
    public void onDownloadProgress(int progress) {

    }

    @Override
    public void onResponse(HttpResponse response) {
        // Success needs a response, a non-null body and a status string exactly "200"; a 204 or
        // another 2xx counts as failure, and a null response reaches onFailure as null.
        if (response != null && response.body != null && TextUtils.equals("200", response.statusCode)) {
            if (listener != null) {
                listener.onSuccess(response);
            }
        } else {
            if (listener != null) {
                listener.onFailure(response);
            }
        }
    }
}
