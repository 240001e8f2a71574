package com.edu.android.daliketang.app

import android.os.Looper
import android.os.NetworkOnMainThreadException
import androidx.annotation.Keep
import com.bytedance.article.common.monitor.stack.b
import com.bytedance.retrofit2.b.c
import com.bytedance.retrofit2.c.a_2
import com.bytedance.retrofit2.w
import com.edu.android.common.flavor.AppProperties

/**
 * Flags requests made on the main thread: they fail on the "local" channel and are only reported elsewhere.
 */
@Keep
class NetworkCheckInterceptor : a_2 {

    override fun intercept(chain: a_2.a_3?): w<*> {
        // A null chain fails here with a NullPointerException.
        chain!!
        val request: c? = chain.a()
        // Only main-thread calls are checked. Other threads go straight through.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the "local" channel the call is aborted so the mistake surfaces at once.
            // Elsewhere it proceeds after the message.
            if (AppProperties.getInstance().getChannel() == "local") {
                throw NetworkOnMainThreadException()
            }
            // The message is only built when there is a request. The call is made either way.
            request?.let {
                b.a("network should not in mainThread.url = ${request.b()}")
            }
        }
        return chain.a(request)
    }
}
