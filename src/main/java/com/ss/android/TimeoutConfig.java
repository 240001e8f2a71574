/*
 * Mutable settings object holding a timeout in milliseconds and an error callback. The default
 * timeout is 10 minutes, which is 600000 ms. setTimeout returns this, so calls can be chained.
 */
package com.ss.android;

import java.util.concurrent.TimeUnit;

/**
 * 超时时间配置
 */
public class TimeoutConfig {

    /**
     * 超时时间配置
     */
    private long timeout = TimeUnit.MINUTES.toMillis(10);

    private ErrorCallback errorCallback;

    /**
     * @return 超时
     */
    public long getTimeout() {
        return timeout;
    }


    /**
     * 业务按照需要自行设置
     *
     * @param timeout 超时时间（毫秒）
     */
    public TimeoutConfig setTimeout(long timeout) {
        // No range check, so zero or negative values are stored as they are.
        this.timeout = timeout;
        return this;
    }

    /**
     * @return 错误接口回调
     */
    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    /**
     * 错误回调
     */
    public interface ErrorCallback {
        /**
         * 错误上报
         */
        void onError(Throwable e);
    }
}
