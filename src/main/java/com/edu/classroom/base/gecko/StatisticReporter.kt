/*
 * Forwards every Gecko statistic event and its JSON data, unchanged, to onEventV3. GeckoUpdater
 * registers this object on the GeckoConfig builder.
 */
package com.edu.classroom.base.gecko

import com.bytedance.geckox.statistic.a_2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

object StatisticReporter : a_2 {
    override fun a(event: String?, data: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(event, data), this, changeQuickRedirect, false, 23495).isSupported) {
            return
        }
        com.ss.android.common.b.a_2.onEventV3(event, data)
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
