/*
 * Keeps a bounded history of bitmaps with a cursor index on the newest or current entry. Each add
 * first evicts entry 1 when the total pixel bytes exceed a third of the heap limit. It then
 * optionally drops entries past the cursor, appends the new bitmap and evicts entry 1 again beyond
 * twelve entries, so eviction never removes entry 0. clear recycles everything and resets the
 * cursor.
 */
package com.bytedance.em.lib.answer.keyboard.handwrite.render

import android.graphics.Bitmap

/**
 * Bitmap缓存池
 */
class BitmapCache {
    private var bitmaps: MutableList<Bitmap>? = null
    private var index = -1
    private var trimPending = false
    private val maxBytes: Int

    init {
        if (bitmaps == null) {
            bitmaps = ArrayList()
        }
        // Budget is a third of the runtime's max heap, e.g. a 512 MB heap gives about 179 MB.
        maxBytes = Runtime.getRuntime().maxMemory().toInt() / 3
    }

    fun clear() {
        bitmaps?.apply {
            forEach { it.recycle() }
            clear()
        }
        index = -1
    }

    private fun fitsBudget(): Boolean {
        // Counts rowBytes times height per bitmap, e.g. a 1080x1920 ARGB_8888 bitmap adds 4320 *
        // 1920 = 8294400 bytes.
        val bytes = bitmaps!!.sumOf { it.rowBytes * it.height }
        return bytes <= maxBytes
    }

    fun addBitmap(bitmap: Bitmap) {
        if (bitmaps == null) {
            return
        }
        // Exceptions and OutOfMemoryError are swallowed, so a failed add leaves the list as far as
        // it got.
        try {
            // 超出内存预算时淘汰[1]
            if (!fitsBudget()) {
                // Needs a second entry to evict, so a lone over-budget bitmap stays; the check
                // runs before the new bitmap is counted.
                if (bitmaps!!.size > 1) {
                    bitmaps!![1].recycle()
                    bitmaps!!.removeAt(1)
                }
            }

            // 丢弃index之后的，cache只保留前面的
            if (index != -1 && trimPending) {
                for (i in index + 1 until bitmaps!!.size) {
                    bitmaps!![i].recycle()
                }
                // subList is a view over the old list, so later adds and removes go through it.
                bitmaps = bitmaps!!.subList(0, index + 1)
                trimPending = false
            }
            val copy = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width, bitmap.height, null, true
            )
            bitmaps!!.add(copy)
            index = bitmaps!!.size - 1

            // 最多保留12个bitmap，超出时淘汰[1]，[0]保留
            if (bitmaps!!.size > MAX_HISTORY_CACHE) {
                // After a 13th add, the oldest entry after entry 0 is recycled and removed.
                bitmaps!![1].recycle()
                bitmaps!!.removeAt(1)
            }
        } catch (e: Exception) {
        } catch (e: OutOfMemoryError) {
        }
    }

    fun isFirst(): Boolean {
        return bitmaps != null && index == 0
    }

    /**
     * False when the list is null; otherwise true when the cursor is on the final entry.
     */
    fun isLast(): Boolean {
        return bitmaps?.let { index == it.size - 1 } ?: false
    }

    companion object {
        private const val MAX_HISTORY_CACHE = 12
        private var defaultCapacity = 1024
    }
}
