package com.bytedance.bytewebview.engine;

/**
 * 请求服务
 *
 * @param <T> 请求数据的模型
 * @param <R> 响应数据的模型
 */
public interface RequestService<T extends BaseRequest, R extends Response2> {
    /**
     * 请求
     *
     * @param t        请求参数
     * @param callback 回调body
     */
    void request(T t, ResponseCallback<R> callback);

    /**
     * 响应Callback
     */
    interface ResponseCallback<R extends Response2> {
        /**
         * 响应时回调
         *
         * @param r 响应体
         */

        void onResponse(R r);
    }
}
