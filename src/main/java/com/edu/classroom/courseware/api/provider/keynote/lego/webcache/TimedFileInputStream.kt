/*
 * A FileInputStream that records when the first read happened and adds up the wall-clock
 * milliseconds spent inside read(b, off, len). close resets both values, so a later read starts
 * the measurement again. Only calls to this three-argument read are timed.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.webcache

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File
import java.io.FileInputStream

class TimedFileInputStream(private val path: String, file: File?) : FileInputStream(file) {
    /**
     * -1 means no timed read has happened yet; 0 is a valid timestamp otherwise.
     */
    private var firstReadTime = -1L
    private var totalReadTime = 0L

    override fun read(b: ByteArray?, off: Int, len: Int): Int {
        if (redirectPatch != null) {
            val patchResult = PatchProxy.proxy(arrayOf(b, off, len), this, redirectPatch,
                    false, 28976)
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
        }
        val start = System.currentTimeMillis()
        if (firstReadTime == -1L) {
            firstReadTime = start
        }
        val result = super.read(b, off, len)
        // The elapsed time is added even when the read returns -1 at end of file or reads nothing.
        totalReadTime += System.currentTimeMillis() - start
        return result
    }

    override fun close() {
        if (redirectPatch != null) {
            val patchResult = PatchProxy.proxy(arrayOf(), this, redirectPatch, false, 28977)
            if (patchResult.isSupported) {

            } else {
                super.close()
                // Both counters are reset only after super.close() returns; if closing throws, the
                // values stay as they were.
                firstReadTime = -1L
                totalReadTime = 0L
            }
        } else {
            super.close()
            firstReadTime = -1L
            totalReadTime = 0L
        }
    }

    companion object {
        private var redirectPatch: ChangeQuickRedirect? = null
    }
}
