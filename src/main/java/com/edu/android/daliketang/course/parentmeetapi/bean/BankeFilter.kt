/*
 * Gson model that pairs a hint text with a list of FilterItem entries; both stay null when the
 * JSON omits them and can only be set by parsing. toString, hashCode and equals each defer to a
 * PatchProxy patch when one claims the call, and otherwise work over those two fields only.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BankeFilter {
    @SerializedName("hint")
    var hint: String? = null
        private set

    @SerializedName("filter_items")
    var filterItems: ArrayList<FilterItem>? = null
        private set
    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5004)
        if (patch.isSupported) {
            return patch.result as String
        }
        return "BankeFilter(hint=$hint, filterItems=$filterItems)"
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5005)
        if (patch.isSupported) {
            return patch.result as Int
        }
        // Computes 31 × hint hash + list hash, with nulls as 0; with no hint and a list whose hash
        // is 7, the result is 7.
        var result = hint?.hashCode() ?: 0
        result = 31 * result + (filterItems?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 5006)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        if (this === other) return true
        if (other !is BankeFilter) return false

        if (hint != other.hint) return false
        // ArrayList equality goes element by element in order, so the same items in another order
        // make two filters unequal.
        if (filterItems != other.filterItems) return false

        return true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
