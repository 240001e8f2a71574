/*
 * Turns a comma-separated image string, such as a data URL, into a Bitmap, and returns null after
 * logging the whole input when decoding fails.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.cocos

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object Base64ToBitmapUtils {
    fun decodeBase64Image(imageStr: String): Bitmap? {
        if (redirectPatch != null) {
            val patchResult = PatchProxy.proxy(arrayOf(imageStr), this, redirectPatch,
                    false, 28752)
            if (patchResult.isSupported) {
                return patchResult.result as Bitmap?
            }
        }
        return kotlin.runCatching {
            // Only the text between the first and second comma is Base64-decoded. An input without
            // a comma throws here and, like bad Base64, ends as a logged null; data BitmapFactory
            // cannot decode also gives null.
            val decodeArray = Base64.decode(imageStr.split(",").get(1), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(decodeArray, 0, decodeArray.size)
        }.onFailure {
            CoursewareLogger.e(
                    "Base64ToBitmapUtils.decodeBase64Image imageStr = " + imageStr, it)
        }.getOrNull()
    }

    private var redirectPatch: ChangeQuickRedirect? = null
}
