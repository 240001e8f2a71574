/*
 * Holds the outcome of one mark operation, with defaults so a failed result can be built from the
 * success flag alone. Its equals, hashCode and toString each first pass the call to PatchProxy
 * with the shared changeQuickRedirect. When the proxy reports isSupported, they return its result;
 * otherwise they run the field-by-field logic below.
 */
package com.edu.classroom.tools.api.provider

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class MarkResult(
    val success: Boolean,
    val markId: String = "",
    val imgUrl: String = "",
    val tips: String = "",
    val time: Long = 0
) {
    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 45228)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is MarkResult) return false
        // Equal only when all five fields match; the identity check above returns early for the
        // same instance.
        return success == other.success &&
                markId == other.markId &&
                imgUrl == other.imgUrl &&
                tips == other.tips &&
                time == other.time
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 45227)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Combines the fields in declaration order with multiplier 31, so objects that are equal
        // also hash the same. For example, success=true seeds 1, and after the markId step the
        // value is 31 + markId.hashCode().
        var result = if (success) 1 else 0
        result = 31 * result + markId.hashCode()
        result = 31 * result + imgUrl.hashCode()
        result = 31 * result + tips.hashCode()
        result = 31 * result + time.hashCode()
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 45226)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "MarkResult(success=$success, markId=$markId, imgUrl=$imgUrl, tips=$tips, time=$time)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
