/*
 * Gson reads one filter dimension into this class: the "hint" and "id" keys go to dimensionHint
 * and dimensionId, and "filter_childs" fills a list of Child. equals, hashCode and toString cover
 * those three fields in that order. Each of them first defers to PatchProxy when it reports
 * isSupported.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class FilterItem {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @SerializedName("hint")
    val dimensionHint: String? = null

    @SerializedName("id")
    val dimensionId: String? = null

    @SerializedName("filter_childs")
    val childs: ArrayList<Child>? = null

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 5061)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is FilterItem) return false
        if (dimensionHint != other.dimensionHint) return false
        if (dimensionId != other.dimensionId) return false
        // List equality goes element by element in order using Child's own equals, so the same
        // children in a different order make two items unequal.
        return childs == other.childs
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5060)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // e.g. dimensionHint null, dimensionId "a" (hash 97) and childs null give 0, then 97, then
        // 3007.
        var result = dimensionHint?.hashCode() ?: 0
        result = 31 * result + (dimensionId?.hashCode() ?: 0)
        result = 31 * result + (childs?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5059)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "FilterItem(dimensionHint=$dimensionHint, dimensionId=$dimensionId, childs=$childs)"
    }

}
