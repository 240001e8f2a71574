package com.bytedance.bytewebview.engine;

/**
 * 使用此接口区分是否命中预请求
 * @param <T> 请求数据的模型
 * @param <R> 响应数据的模型
 */
public interface ResultCallback<T extends BaseRequest, R extends Response2> {
    /**
     * 请求时回调
     *
     * @param request  请求数据的模型
     * @param response 响应数据的模型
     */
    void onResponse(T request, R response);


    /**
     * 请求时回调
     *
     * @param request  请求数据的模型
     * @param response 响应数据的模型
     * @param hitPrefetch 是否预取
     */
    void onResponse(T request, R response, boolean hitPrefetch);

}
