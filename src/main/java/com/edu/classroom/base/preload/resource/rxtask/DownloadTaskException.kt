/*
 * Exception that keeps an integer code beside its message, so callers can branch on the code; the
 * companion constants list the known codes.
 */
package com.edu.classroom.base.preload.resource.rxtask

/**
 * 下载的异常
 * @param message 异常消息
 */
class DownloadTaskException(val code: Int, message: String) : Exception(message) {


    companion object {
        /**
         * 下载的文件夹为空
         */
        const val ERROR_CODE_EMPTY_DIR = -2
        /**
         * 下载的文件路径为空
         */
        const val ERROR_CODE_EMPTY_PATH = -3
        /**
         * 未知的下载异常
         */
        const val ERROR_CODE_UNKNOWN = -1
    }
}
