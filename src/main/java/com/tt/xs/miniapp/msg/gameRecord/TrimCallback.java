/*
 * Declares the result kinds a trim operation can report, from invalid trimParam, videoPath or
 * range input through internal errors and exceptions to success.
 */
package com.tt.xs.miniapp.msg.gameRecord;

public interface TrimCallback {

    enum CallbackType {
        /**
         * 非法trim参数，长度小于1
         */
        ILLEGAL_TRIM_PARAM,

        /**
         * 非法视频路径参数
         */
        ILLEGAL_VIDEO_PATH_PARAM,

        /**
         * 非法range参数
         */
        ILLEGAL_RANGE_PARAM,

        /**
         * 内部错误
         */
        INTERNAL_ERROR,

        /**
         * 接口调用成功
         */
        SUCCESS,

        /**
         * 剪辑失败，抛出异常
         */
        EXCEPTION
    }

}
