package com.bytedance.lynx.webview.util.http;

import java.util.List;
import java.util.Map;

public interface HttpSender {

    /**
     * 发送请求
     *
     * @param request  请求包含目标url、请求体等内容
     * @param callback 返回结果
     */
    void send(HttpRequest request, ResponseCallback callback);

    interface ResponseCallback {

        /**
         * HttpSender开始工作
         */
        void onStart();

        /**
         * 响应结果
         *
         * @param response 响应内容
         */
        void onResponse(HttpResponse response);

        /**
         * 发送请求上传进度
         * 仅在 POST/PUT/PATCH 请求执行有效
         *
         * @param progress 进度 0-100
         */
        void onUploadProgress(int progress);

        /**
         * 收到header
         *
         * @param code     状态码
         * @param headers  响应头信息
         */
        void onResponseHeaders(int code, Map<String, List<String>> headers);

        /**
         * 收到返回数据的字节数
         *
         * @param readCount  已读取字节数
         */
        void onDownloadProgress(int readCount);
    }

}
