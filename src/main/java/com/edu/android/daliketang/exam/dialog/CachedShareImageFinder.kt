package com.edu.android.daliketang.exam.dialog

import android.graphics.BitmapFactory
import com.edu.android.exam.api.StudentInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Function
import java.io.File

/**
 * Returns the cached image only if it decodes. Otherwise it throws, so the subscriber's error
 * consumer runs.
 */
class CachedShareImageFinder(private val clockInInfo: StudentInfo) : Function<StudentInfo, File> {
    override fun apply(it: StudentInfo): File {
        val patchRes = PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 7185)
        if (patchRes.isSupported) {
            return patchRes.result as File
        }
        val rawFile = ExamShareHelper.getCacheFile(clockInInfo)
        if (rawFile.exists()) {
            val options = BitmapFactory.Options()
            // Only the header is read, so no pixels are allocated. A width or height that is not
            // positive means the file is unreadable, and it is deleted.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(rawFile.absolutePath, options)
            if (options.outWidth > 0 && options.outHeight > 0) {
                return rawFile
            }
            rawFile.delete()
        }
        throw Exception("sharewx not found cache file")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
