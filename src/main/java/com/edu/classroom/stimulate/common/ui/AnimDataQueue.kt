/*
 * Holds AwardGold items in first-in, first-out order. enqueue adds to the tail and dequeue takes
 * from the head without waiting. enqueue, dequeue and size all start with a PatchProxy check; when
 * it reports the call as supported, they return its result, or just return, and the queue is left
 * untouched.
 */
package com.edu.classroom.stimulate.common.ui

import com.edu.classroom.entity.AwardGold
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.LinkedBlockingQueue

class AnimDataQueue {

    /**
     * Unbounded and thread-safe, so put never waits for space and producers and consumers on
     * different threads need no extra locking.
     */
    private val queue = LinkedBlockingQueue<AwardGold>()

    fun enqueue(animData: AwardGold) {
        if (PatchProxy.proxy(arrayOf(animData), this, changeQuickRedirect, false, 39560).isSupported) {
            return
        }
        queue.put(animData)
    }

    fun dequeue(): AwardGold? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 39561)
        if (result.isSupported) {
            return result.result as AwardGold?
        }
        // poll returns null at once on an empty queue instead of blocking, so callers must handle
        // null.
        return queue.poll()
    }

    fun size(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 39564)
        if (result.isSupported) {
            return result.result as Int
        }
        return queue.size
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
