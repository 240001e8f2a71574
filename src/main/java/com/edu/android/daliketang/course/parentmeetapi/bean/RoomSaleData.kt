/*
 * Gson reads a room's sale statistics into this class: browsing and paid counts, both Int
 * defaulting to 0, and a who-paid string. Only whoPaid has a getter. The counts are reachable only
 * through equals, hashCode and toString. Each of those first defers to PatchProxy when it reports
 * isSupported.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RoomSaleData {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * 观看人数
     */
    @SerializedName("browsing_count")
    private var browsingCount: Int = 0

    /**
     * 成单人数
     */
    @SerializedName("paid_count")
    private var paidCount: Int = 0

    @SerializedName("who_paid")
    private var whoPaid: String? = null
    /**
     * Returns the raw string as parsed, or null when the who_paid key was missing.
     */
    fun getWhoPaidValue(): String? {
        return whoPaid
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 5084)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is RoomSaleData) return false
        if (browsingCount != other.browsingCount) return false
        if (paidCount != other.paidCount) return false
        return whoPaid == other.whoPaid
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5083)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // e.g. browsingCount 10, paidCount 2 and whoPaid null give 10, 312, then 9672.
        var result = browsingCount
        result = 31 * result + paidCount
        result = 31 * result + (whoPaid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5082)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "RoomSaleData(browsingCount=$browsingCount, paidCount=$paidCount, whoPaid=$whoPaid)"
    }

}
