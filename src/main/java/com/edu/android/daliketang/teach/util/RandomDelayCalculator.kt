/*
 * Returns a random delay in milliseconds, between zero and a setting value clamped to the range 0
 * to 6000.
 */
package com.edu.android.daliketang.teach.util

import com.edu.android.settings.SettingsConfig
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object RandomDelayCalculator {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun computeRandomDelay(): Long {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), null, changeQuickRedirect, true, 15602)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Long
        }
        //从Setting拿随机范围
        var maxInterval = SettingsConfig.getConcurrentRandomMaxInterval()
        //随机范围上限为6000
        if (maxInterval > 6000) {
            maxInterval = 6000
        }
        if (maxInterval < 0) {
            maxInterval = 0
        }

        // Math.random is in [0, 1), so a setting of 3000 gives 0 to 2999, and a setting of 0 or
        // below always gives 0.
        return (Math.random() * maxInterval).toLong()
    }
}
