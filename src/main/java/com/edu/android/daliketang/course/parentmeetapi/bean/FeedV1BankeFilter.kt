/*
 * Gson fills this response from JSON: a list of FilterBanke entries, a BankeFilter, a map from
 * string keys to ConflictType and a conflictFilterId string, on top of what BaseResponse holds.
 * Each of the four defaults to null and stays null when its key is absent. equals, hashCode and
 * toString cover exactly these four fields in declaration order. Each of them first calls
 * PatchProxy.proxy with changeQuickRedirect and returns the proxy's result when isSupported is
 * true.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.edu.android.network.BaseResponse

class FeedV1BankeFilter : BaseResponse() {

    /**
     * A mutable static shared by every instance; each method below hands it to PatchProxy.proxy
     * before running its own body.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @SerializedName("filter_bankes")
    val filterBankes: ArrayList<FilterBanke>? = null

    @SerializedName("banke_filter")
    val bankeFilter: BankeFilter? = null

    @SerializedName("conflict_map")
    val conflictMap: Map<String, ConflictType>? = null

    /**
     * Unlike the other three keys, this JSON name is camelCase, so a snake_case conflict_filter_id
     * key in the payload would leave the field null.
     */
    @SerializedName("conflictFilterId")
    val conflictFilterId: String? = null

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOf(other), this,
            changeQuickRedirect, false, 5046
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Fields inherited from BaseResponse are not compared, so two responses that differ only
        // there are equal.
        if (this === other) return true
        if (other !is FeedV1BankeFilter) return false
        if (filterBankes != other.filterBankes) return false
        if (bankeFilter != other.bankeFilter) return false
        if (conflictMap != other.conflictMap) return false
        return conflictFilterId == other.conflictFilterId
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5045)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Null fields add 0; e.g. with only conflictFilterId = "a" (hash 97) the steps give 0, 0,
        // 0, then 97.
        var result = filterBankes?.hashCode() ?: 0
        result = 31 * result + (bankeFilter?.hashCode() ?: 0)
        result = 31 * result + (conflictMap?.hashCode() ?: 0)
        result = 31 * result + (conflictFilterId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5044)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "FeedV1BankeFilter(filterBankes=$filterBankes, bankeFilter=$bankeFilter, conflictMap=$conflictMap, conflictFilterId=$conflictFilterId)"
    }

}
