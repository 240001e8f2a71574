/*
 * Caches up to countLimit released bitmaps in a set ordered by byte count, and returns one on
 * obtain when it is at least as wide and tall as requested and has the same config; otherwise it
 * creates a new one through SharedBitmapPool. All pool access is done under one lock. Each release
 * restarts a main-thread timer that recycles the largest cached bitmap once every evictInterval
 * milliseconds until the pool is empty.
 */
package com.edu.classroom.envelope.barrage.bitmap

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import androidx.annotation.AnyThread
import java.util.Comparator
import java.util.TreeSet
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class SizeSortedBitmapPool @JvmOverloads constructor(
    private val countLimit: Int = 3,
    private val evictInterval: Long = 3000L,
) : BitmapPool {

    /**
     * Ascending by byteCount, so iteration starts at the smallest bitmap and descendingIterator
     * starts at the largest.
     */
    private val pool = TreeSet<Bitmap>(BitmapSizeComparator)

    private val lock = ReentrantLock()

    /**
     * Runs on the main thread, and each message drops the largest bitmap and re-arms the timer, so
     * an idle pool loses one bitmap per interval.
     */
    private val evictHandler = Handler(Looper.getMainLooper()) { msg ->
        evictLargest()
        scheduleEviction()
        true
    }

    @AnyThread
    override fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        lock.withLock {
            val ref = findReusable(width, height, config)
            return ref ?: SharedBitmapPool.obtain(width, height, config)
        }
    }

    @AnyThread
    override fun release(bitmap: Bitmap) {
        lock.withLock {
            pool.add(bitmap)
            // With the default limit of 3, the fourth release recycles the smallest bitmap, which
            // may be the one just added.
            if (pool.size > countLimit) {
                val iterator = pool.iterator()
                iterator.next().recycle()
                iterator.remove()
            }
            scheduleEviction()
        }
    }

    private fun findReusable(width: Int, height: Int, config: Bitmap.Config): Bitmap? {
        val iterator = pool.iterator()
        while (iterator.hasNext()) {
            val element = iterator.next()
            // The scan runs from the smallest byte count, and the first bitmap that is not smaller
            // in either dimension and has the same config wins, so a 100x100 request may get a
            // 200x200 bitmap.
            if (fitsSize(element, width, height) && element.getConfig() == config) {
                iterator.remove()
                element.eraseColor(Color.TRANSPARENT)
                return element
            }
        }
        return null
    }

    private fun scheduleEviction() {
        lock.withLock {
            evictHandler.removeMessages(1)
            if (pool.isEmpty()) {
                return@withLock
            }
            evictHandler.sendEmptyMessageDelayed(1, evictInterval)
        }
    }

    private fun evictLargest() {
        lock.withLock {
            val iterator = pool.descendingIterator()
            if (iterator.hasNext()) {
                iterator.next().recycle()
                iterator.remove()
            }
        }
    }

    private fun fitsSize(element: Bitmap, width: Int, height: Int) =
        element.width >= width && element.height >= height

    private companion object

    // Orders by byte count; distinct bitmaps of equal size never compare as equal, so all are kept.
    private object BitmapSizeComparator : Comparator<Bitmap> {
        override fun compare(o1: Bitmap, o2: Bitmap): Int = compareByteCount(o1, o2)

        private fun compareByteCount(o1: Bitmap, o2: Bitmap): Int {
            return if (o1 == o2) 0 else {
                val n = o1.byteCount - o2.byteCount
                if (n == 0) -1 else n
            }
        }
    }
}
