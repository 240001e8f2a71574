/*
 * Wraps the default thread factory so that each new thread gets a readable name made from a base
 * name and a running counter, which makes threads easy to tell apart in dumps and logs.
 */
package com.edu.classroom.base.thread

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(baseName: String) : ThreadFactory {

    /**
     * The default factory supplies the group, priority and daemon settings. Only the name is
     * changed afterwards.
     */
    private val factory: ThreadFactory = Executors.defaultThreadFactory()
    private val namePrefix = baseName
    /**
     * Starts at 0, and getAndIncrement is atomic, so concurrent callers never share an index. With
     * base name io, the threads are io-0, io-1 and so on.
     */
    private val threadCount = AtomicInteger(0)
    override fun newThread(runnable: Runnable): Thread {
        val result = PatchProxy.proxy(arrayOf(runnable), this, changeQuickRedirect, false, 24438)
        if (result.isSupported) {
            return result.result as Thread
        }
        // Threads are named "<baseName>-<index>"
        return factory.newThread(runnable).apply {
            name = "$namePrefix-${threadCount.getAndIncrement()}"
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
