package com.edu.classroom.base.utils

import android.graphics.Color
import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ColorParser {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * @param colorStr hex color, with or without a leading '#';
     * for example: FF000000 represents opaque black.
     * An empty string gives 0.
     */
    fun parseColor(colorStr: String): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(colorStr), this, changeQuickRedirect, false, 25388)
        return if (result.isSupported) {
            result.result as Int
        } else if (!TextUtils.isEmpty(colorStr)) {
            if (colorStr.startsWith("#")) {
                // Color.parseColor throws IllegalArgumentException on malformed hex, and that
                // reaches the caller.
                Color.parseColor(colorStr)
            } else {
                // Adds the '#' that Color.parseColor requires before the digits.
                Color.parseColor("#$colorStr")
            }
        } else {
            Color.TRANSPARENT
        }
    }
}
