// Stand-in for the beauty SDK's logger (com.ss.android.ugc.aweme.dependence.beauty), outside code that can't be had:
// an error of the beauty pieces goes to the Android log.
package com.ss.android.ugc.aweme.dependence.beauty

import android.util.Log

object BeautyLogger {
    fun d(message: String) {
        Log.d("BeautyLogger", message)
    }

    fun logException(exception: Throwable) {
        Log.e("BeautyLogger", "beauty error", exception)
    }
}
