/*
 * Writes a bitmap as a JPEG at quality 85 into the cache file that ExamShareHelper.getCacheFile
 * names for the given StudentInfo, then returns that file. It is the map step of
 * ExamShareHelper.shareBitmap, so it runs on the io scheduler.
 */
package com.edu.android.daliketang.exam.dialog

import android.graphics.Bitmap
import com.edu.android.exam.api.StudentInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Function
import java.io.File
import java.io.FileOutputStream

class BitmapToFileFunction(private val clockInInfo: StudentInfo, private val bitmap: Bitmap) : Function<Bitmap, File> {
    override fun apply(o: Bitmap): File {
        return saveBitmap(o)
    }

    fun saveBitmap(it: Bitmap): File {
        val patchRes = PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 7188)
        if (patchRes.isSupported) {
            return patchRes.result as File
        }
        val rawFile = ExamShareHelper.getCacheFile(clockInInfo)
        FileOutputStream(rawFile).use {
            bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                85,
                it
            )
        }
        // The bitmap is recycled once written, so callers must not draw or reuse it after sharing
        // starts.
        bitmap.recycle()
        return rawFile
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
