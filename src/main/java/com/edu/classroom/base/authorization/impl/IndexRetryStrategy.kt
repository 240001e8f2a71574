/*
 * Produces retry delays that double with each call, starting at one second, until they reach a
 * ceiling of maxRetryInterval seconds, and clear starts the sequence again at one second.
 */
package com.edu.classroom.base.authorization.impl

import com.edu.classroom.base.authorization.RetryStrategy
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow

internal class IndexRetryStrategy(private val maxRetryInterval: Long) : RetryStrategy {

    /**
     * An AtomicInteger keeps the attempt count consistent when delays are requested from several
     * threads, and it is created lazily on first use.
     */
    private val counter: AtomicInteger by lazy {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23245)
        if (proxy.isSupported) proxy.result as AtomicInteger else {
            AtomicInteger()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    // Exponential backoff: 2^n seconds, capped at maxRetryInterval seconds, returned in milliseconds.
    override fun nextRetryInterval(): Long {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23243)
        if (proxy.isSupported) {
            return proxy.result as Long
        }
        // Because getAndIncrement returns the count from before the increment, successive calls
        // give 1000, 2000 and 4000 ms. With maxRetryInterval set to 10, the fourth call gives
        // min(8, 10) = 8000 and the fifth gives min(16, 10) = 10000.
        return 2.0.pow(counter.getAndIncrement().toDouble()).toFloat().coerceAtMost(maxRetryInterval.toFloat()).toLong() * 1_000
    }

    override fun clear() {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 23244)
        if (proxy.isSupported) {
            return
        }
        counter.set(0)
    }
}
