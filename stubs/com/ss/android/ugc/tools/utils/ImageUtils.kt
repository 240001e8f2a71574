// Stand-in for the tools SDK's image helpers (com.ss.android.ugc.tools.utils.ImageUtils), outside code that can't be
// had: an image file's width and height, read from its header (0 and 0 when it can't be read). Called members only.
package com.ss.android.ugc.tools.utils

import android.graphics.BitmapFactory

object ImageUtils {
    @JvmStatic
    fun getImageSize(path: String?): IntArray {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return intArrayOf(maxOf(options.outWidth, 0), maxOf(options.outHeight, 0))
    }
}
