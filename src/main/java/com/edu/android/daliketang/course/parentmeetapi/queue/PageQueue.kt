/*
 * Keeps RoomSaleData items in arrival order in a LinkedList capped at maxSize. Before appending,
 * enqueue drops items from the head through evictOverflow, which calls dequeue, so the newest item
 * always gets in and the oldest ones are lost. Each method asks PatchProxy first.
 */
package com.edu.android.daliketang.course.parentmeetapi.queue

import com.edu.android.daliketang.course.parentmeetapi.bean.RoomSaleData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.LinkedList
import java.util.Queue

class PageQueue(private var maxSize: Int) {

    private val queue: Queue<RoomSaleData> = LinkedList()

    fun enqueue(data: RoomSaleData) {
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 5106).isSupported) return

        // With maxSize 3 and three items held, one head item is removed, and the new item brings
        // the count back to three.
        evictOverflow()
        queue.offer(data)
    }

    /**
     * On an empty queue poll yields null, and returning that as the non-null RoomSaleData type
     * throws NullPointerException.
     */
    fun dequeue(): RoomSaleData {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5108)
        if (patch.isSupported) {
            return patch.result as RoomSaleData
        }
        return queue.poll()
    }

    // Drops the oldest entries until one more fits; a non-positive maxSize means unbounded.
    private fun evictOverflow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5110).isSupported) return

        while (queue.size >= maxSize && maxSize > 0) {
            dequeue()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
