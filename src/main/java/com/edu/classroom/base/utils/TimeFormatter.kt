/*
 * Formats a millisecond duration as clock text, defaulting to PatchProxy's result when supported.
 */
package com.edu.classroom.base.utils

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.TimeUnit

object TimeFormatter {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 格式化一个时长, 显示格式为: {@code hh:mm:ss} 或 {@code mm:ss}
     *
     * @param durationMillis 毫秒级时间间隔
     * @return 格式化后的时间
     */
    @JvmStatic
    fun formatDuration(durationMillis: Long): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(durationMillis), null, changeQuickRedirect, true, 25413)
        if (result.isSupported) {
            return result.result as String
        }
        // Each unit is taken from what remains after the larger units. For 3,725,000 ms, hours is
        // 1, minutes is 125,000 / 60,000 = 2 and seconds is 5,000 / 1,000 = 5, giving 1:02:05.
        // Leftover milliseconds are dropped.
        val hours = durationMillis / TimeUnit.HOURS.toMillis(1)
        val minutes = (durationMillis - TimeUnit.HOURS.toMillis(hours)) / TimeUnit.MINUTES.toMillis(1)
        val seconds = (durationMillis - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes)) / TimeUnit.SECONDS.toMillis(1)
        val sb = StringBuilder()
        // Hours appear only when nonzero and are not zero-padded, so 65,000 ms gives 01:05.
        if (hours > 0) {
            sb.append("$hours:")
        }
        sb.append(String.format("%02d:", minutes))
        sb.append(String.format("%02d", seconds))
        return sb.toString()
    }
}
