/*
 * Sends a URL to a remote scan service and reports the verdict to the web library's glue layer.
 * checkUrl builds a JSON body through RequestParams, queues a POST and hands the asynchronous
 * result to a ResponseCallback that carries the caller's ts. The callback times the request, reads
 * code and data.label from the response body, and passes success and failure alike to
 * notifyUrlCheckDone. That method delivers the result only when the SDK is initialised and a glue
 * object exists; otherwise the result is dropped.
 */
package com.bytedance.lynx.webview.urlcheck;

import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.glue.ISdkToGlue;
import com.bytedance.lynx.webview.internal.AppInfo;
import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.util.HttpRequestExecutor;
import com.bytedance.lynx.webview.util.Logger2;
import com.bytedance.lynx.webview.util.http.HttpRequest;
import com.bytedance.lynx.webview.util.http.HttpResponse;
import com.bytedance.lynx.webview.util.http.ResultDispatcher;

import java.util.HashMap;

import org.json.JSONObject;

public final class UrlSafetyChecker {

    public static void checkUrl(long ts, String url) {
        HttpRequest request = new HttpRequest("https://api.example/scc_sdk/url_scan_v2");
        request.method = "POST";
        request.headers = new HashMap<>();
        request.headers.put("Content-Type", "application/json");
        request.timeout = 2_000;
        // The body is built at call time; if building the params fails part way, it holds only the
        // fields put before the failure.
        request.body = new RequestParams(url).toJsonString();
        ResultDispatcher resultDispatcher = new ResultDispatcher();
        resultDispatcher.setListener(new ResponseCallback(ts));
        HttpRequestExecutor.getInstance().enqueue(request, resultDispatcher);
    }

    private static void notifyUrlCheckDone(boolean reachable,
                                          int code,
                                          String label,
                                          long ts,
                                          long duration,
                                          String detail) {
        if (TTWebSdk.isWebSdkInit()) {
            ISdkToGlue sdkToGlue = TTWebContext.getInstance().getLibraryLoader().getSdkToGlue();
            if (sdkToGlue != null) {
                sdkToGlue.onUrlCheckDone(reachable, code, label, ts, duration, detail);
            }
        }
    }

    private static class ResponseCallback implements HttpResponse.ResponseListener {

        /**
         * ts is only echoed back to the glue layer; the constructor always overwrites the -1
         * default.
         */
        private long ts = -1;
        private long startTime;
        private long endTime;

        ResponseCallback(long ts) {
            this.ts = ts;
            markStart();
        }

        private void markStart() {
            // Setting both times equal makes getDuration 0 until a response records endTime.
            startTime = endTime = System.currentTimeMillis();
        }

        public long getDuration() {
            return endTime - startTime;
        }

        @Override
        public void onSuccess(HttpResponse response) {
            endTime = System.currentTimeMillis();

            // These defaults survive a failed parse; if code parses but "data" is missing,
            // getJSONObject throws, so the code is kept while the label stays "error".
            int code = -2;
            String label = "error";
            String detail = "";
            try {
                // Decodes the body with the platform's default charset.
                String responseStr = new String(response.body);
                JSONObject json = new JSONObject(responseStr);
                code = json.optInt("code", -2);
                JSONObject dataJson = json.getJSONObject("data");
                label = dataJson.optString("label", "");
                detail = dataJson.toString();
            }catch (Exception e){
                Logger2.d("cloudservice", "onSuccess, get response json error");
            }
            // Reported as reachable even when parsing failed, because the request itself
            // completed.
            notifyUrlCheckDone(true, code, label, ts, getDuration(), detail);
        }

        @Override
        public void onFailure(HttpResponse response) {
            endTime =System.currentTimeMillis();
            Logger2.d("cloudservice", "onFail");
            // 1005 is kept unless the body parses and carries a code; the label is always
            // "timeout" and the detail empty, whatever the cause.
            int errorCode = 1005;
            try {
                String responseStr = new String(response.body);
                JSONObject json = new JSONObject(responseStr);
                errorCode =  json.optInt("code",1005);
            }catch (Exception e){
                Logger2.d("cloudservice", "onSuccess, get response json error");
            }
            notifyUrlCheckDone(false, errorCode, "timeout", ts, getDuration(), "");
        }
    }

    private static class RequestParams {
        private long appId;
        private String platform;
        private String deviceId;
        private long timestamp;
        private String url;
        private String sign;

        private JSONObject params;

        RequestParams(String url) {
            // Fields are put in order inside one try, so an exception, such as a non-numeric app
            // id in parseLong, leaves later keys out of the JSON.
            AppInfo info = TTWebContext.getAppInfoProvider().getAppInfo();
            // generate origin params
            params = new JSONObject();
            try {
                // aid
                appId = TTWebContext.getAppIdOverride();
                // A non-negative override wins; otherwise the app id is parsed, and 13 and 35 are
                // remapped to 58 and 59 before being sent.
                if (appId < 0) {
                    appId = Long.parseLong(info.getAppId());
                    if (appId == 13) appId =58;
                    else if (appId == 35) appId = 59;
                }
                params.put("aid", appId);

                // platform
                platform = "android";
                params.put("device_platform", platform);

                // did
                deviceId = info.getDeviceId();
                params.put("did", deviceId);

                // ts
                timestamp = System.currentTimeMillis();
                // This is the time the request is built, separate from the caller's ts that the
                // callback returns.
                params.put("ts", timestamp);

                //  url
                this.url = url;
                params.put("url", url);

                // sign
                sign = "";
                params.put("sign", sign);

            } catch (Exception e) {
                Logger2.d("cloudservice", "generate params error");
            }
        }


        public String toJsonString() {
            return params.toString();
        }
    }
}
