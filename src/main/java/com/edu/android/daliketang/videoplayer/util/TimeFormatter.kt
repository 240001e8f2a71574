/*
 * Formats a millisecond duration as minutes and seconds, with an unpadded hour prefix only when
 * the duration reaches at least one hour; PatchProxy.proxy is consulted first.
 */
package com.edu.android.daliketang.videoplayer.util

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 时间格式化工具
 */
class TimeFormatter {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * 10:02 或 1:01:21
         */
        fun formatDuration(ms: Long): String {
            val proxyResult = PatchProxy.proxy(arrayOf<Any>(ms), this, changeQuickRedirect, false, 18265)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            } else {
                // Each unit is computed from the remainder left by the larger units, and leftover
                // milliseconds are dropped. For example, 59999 ms gives h=0, m=0 and s=59, so the
                // output is "00:59".
                val h = ms / (1000 * 60 * 60)
                val m = (ms - h * 1000 * 60 * 60) / (1000 * 60)
                val s = (ms - h * 1000 * 60 * 60 - m * 1000 * 60) / 1000

                val sb = StringBuilder()
                if (h > 0) {
                    sb.append("$h:")
                }
                sb.append(String.format("%02d:", m))
                sb.append(String.format("%02d", s))
                return sb.toString()
            }
        }
    }
}
