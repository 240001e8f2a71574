/*
 * Checks each call for running on the main looper. With the "local" channel it throws
 * NetworkOnMainThreadException; otherwise it passes a message with the request to b.a and lets
 * chain.a proceed.
 */
package com.edu.android.common.interceptor

import android.os.Looper
import android.os.NetworkOnMainThreadException
import androidx.annotation.Keep
import com.bytedance.retrofit2.c.a_2
import com.bytedance.retrofit2.w
import com.edu.android.common.flavor.AppProperties

@Keep
class NetworkCheckInterceptor : a_2 {
    @Throws(Exception::class)
    override fun intercept(chain: a_2.a_3?): w<*> {
        val request = chain!!.a()
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (AppProperties.getInstance().channel == "local") {
                throw NetworkOnMainThreadException()
            } else {
                request?.let { com.bytedance.article.common.monitor.stack.b.a("network should not in mainThread.url = ${it.b()}") }
            }
        }
        return chain.a(request)
    }

}
