// Stand-in for the tools SDK's error consumers (com.ss.android.ugc.tools.utils), outside code that can't be had: the
// error handler a stream is subscribed with, which logs the error instead of letting it crash the app.
package com.ss.android.ugc.tools.utils

import android.util.Log
import io.reactivex.functions.Consumer

object ErrorConsumers {
    @JvmField
    val DEFAULT: Consumer<Throwable> = Consumer { Log.e("ToolsError", "stream failed", it) }
}
