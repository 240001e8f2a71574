/*
 * Reports how many bytes are free to the app on the file system holding a directory, read through
 * StatFs. A hot-patch proxy may answer first, and when it does, its value is returned instead.
 */
package com.edu.classroom.courseware.api.imagepipeline.common

import android.os.Build
import android.os.StatFs
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object DiskSpaceHelper {
    @Suppress("DEPRECATION")
    fun availableSpace(dirPath: String?): Long {
        val result = PatchProxy.proxy(
            arrayOf(dirPath),
            this,
            changeQuickRedirect,
            false,
            27673
        )
        if (result.isSupported) {
            return result.result as Long
        }
        val stats = StatFs(dirPath)
        // API 18 and newer read availableBytes directly. Older releases multiply available blocks
        // by block size, each widened to Long before multiplying so the product cannot overflow
        // Int. For example, 1000 blocks of 4096 bytes give 4,096,000.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            stats.availableBytes
        } else {
            stats.availableBlocks.toLong() * stats.blockSize.toLong()
        }
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
