/*
 * Buffers each log call as a new e entity in an unbounded concurrent queue. log() sends Throwable
 * payloads to enqueueThrowable and everything else to enqueueMessage. b() hands out that same
 * queue instance and c() empties it, so entries pile up until c() runs, while isDisabled follows
 * ALog.isInitSuccess().
 */
package com.bytedance.tlog.interceptor

import android.annotation.SuppressLint
import com.ss.android.agilelogger.ALog
import com.ss.android.agilelogger.utils.FormatUtils
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

object CacheLogInterceptor : LogInterceptor, com.ss.android.agilelogger.b {
    override val isDisabled: Boolean
        get() = ALog.isInitSuccess()

    /**
     * Any obj that is not a Throwable is dropped and only tag and msg are kept; a null msg is
     * stored as an empty string.
     */
    override fun log(flag: Int, tag: String, msg: String?, obj: Any?) {
        if (obj is Throwable) {
            enqueueThrowable(flag, tag, msg, obj)
        } else {
            enqueueMessage(flag, tag, msg)
        }
    }

    private val cacheQueue = ConcurrentLinkedQueue<com.ss.android.agilelogger.e>()

    @SuppressLint("RestrictedApi")
    fun enqueueMessage(flag: Int, tag: String, msg: String?) {
        val entity = com.ss.android.agilelogger.e.a()!!
        entity.b = flag
        entity.c = tag
        entity.d = msg ?: ""
        entity.e = FormatUtils.TYPE.MSG
        entity.f = msg ?: ""
        entity.a = 1
        cacheQueue.add(entity)
    }

    @SuppressLint("RestrictedApi")
    fun enqueueThrowable(flag: Int, tag: String, msg: String?, throwable: Throwable) {
        val entity = com.ss.android.agilelogger.e.a()!!
        entity.b = flag
        entity.c = tag
        entity.d = msg ?: ""
        entity.e = FormatUtils.TYPE.STACKTRACE_STR
        // Unlike enqueueMessage, the payload f holds the Throwable itself and the message text
        // moves to g.
        entity.f = throwable
        entity.g = msg ?: ""
        entity.a = 1
        cacheQueue.add(entity)
    }

    override fun b(): Queue<com.ss.android.agilelogger.e>? {
        com.bytedance.article.common.monitor.b.a("LogCacheIntercaptor", "[getCachedLog] mItemQueue size = ${cacheQueue.size}")
        // Returns the live queue rather than a copy, so later enqueues stay visible to the caller
        // until c() clears it.
        return cacheQueue
    }

    override fun c() {
        com.bytedance.article.common.monitor.b.a("LogCacheIntercaptor", "[notifyCacheLogConsumed] recyle mItemQueue")
        cacheQueue.clear()
        com.bytedance.article.common.monitor.b.b(this)
    }
}
