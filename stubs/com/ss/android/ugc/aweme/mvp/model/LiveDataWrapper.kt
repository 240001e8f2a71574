// Stand-in for the tools SDK's live-data wrapper (com.ss.android.ugc.aweme.mvp.model.LiveDataWrapper), outside code
// that can't be had: a loading, success or error status with the data or the error it carries. Called members only.
package com.ss.android.ugc.aweme.mvp.model

class LiveDataWrapper<T>(val status: STATUS, val data: T?, val throwable: Throwable?) {

    enum class STATUS { LOADING, SUCCESS, ERROR }

    companion object {
        @JvmStatic
        fun <T> wrap(status: STATUS, data: T?): LiveDataWrapper<T> = LiveDataWrapper(status, data, null)

        @JvmStatic
        fun <T> wrap(status: STATUS, throwable: Throwable?): LiveDataWrapper<T> = LiveDataWrapper(status, null, throwable)

        @JvmStatic
        fun <T> success(data: T?): LiveDataWrapper<T> = wrap(STATUS.SUCCESS, data)

        @JvmStatic
        fun <T> loading(): LiveDataWrapper<T> = LiveDataWrapper(STATUS.LOADING, null, null)
    }
}
