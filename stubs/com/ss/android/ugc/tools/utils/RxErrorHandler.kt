// Stand-in for the tools SDK's Rx error handler (com.ss.android.ugc.tools.utils), outside code that can't be had: the
// error consumer the tools pieces subscribe with, so an error of a stream is logged instead of reaching RxJava's
// global handler.
package com.ss.android.ugc.tools.utils

import android.util.Log
import io.reactivex.functions.Consumer

object RxErrorHandler {
    @JvmField
    val DEFAULT: Consumer<Throwable> = Consumer { Log.e("RxErrorHandler", "stream error", it) }
}
