/*
 * Plain holder for one HTTP result, plus a listener interface for success or failure.
 */
package com.bytedance.lynx.webview.util.http;

public class HttpResponse {

    public String statusCode;

    public String errorMessage;

    public String errorBody;

    public byte[] body;

    public interface ResponseListener {
        void onSuccess(HttpResponse response);

        void onFailure(HttpResponse response);
    }
}
