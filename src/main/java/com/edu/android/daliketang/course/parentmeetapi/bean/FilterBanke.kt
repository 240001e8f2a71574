/*
 * One entry of FeedV1BankeFilter.filterBankes, read by Gson: an id, an availability flag and a
 * string-to-string filterInfo map. equals, hashCode and toString cover these three fields in
 * order. Each of them defers first to PatchProxy when it reports isSupported.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class FilterBanke {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @SerializedName("banke_id")
    val bankeId: String? = null

    /**
     * A missing "available" key leaves false, so an absent flag and an explicit false cannot be
     * told apart.
     */
    @SerializedName("available")
    val available: Boolean = false

    @SerializedName("filter_info")
    val filterInfo: HashMap<String, String>? = null
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 5056)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is FilterBanke) return false
        if (bankeId != other.bankeId) return false
        if (available != other.available) return false
        // Maps compare by content, so two filterInfo maps holding the same pairs are equal
        // whatever their insertion order.
        return filterInfo == other.filterInfo
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5055)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        var result = bankeId?.hashCode() ?: 0
        // true adds 1 and false adds 0; e.g. bankeId null, available true and filterInfo null give
        // 0, then 1, then 31.
        result = 31 * result + (if (available) 1 else 0)
        result = 31 * result + (filterInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5054)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "FilterBanke(bankeId=$bankeId, available=$available, filterInfo=$filterInfo)"
    }


}
