/*
 * Value holder that pairs an optional PraiseGroup with a RoundType, with equality, hashing and a
 * text form over both fields. Each of these methods first calls PatchProxy.proxy, and when the
 * result isSupported it returns that result in place of its own logic.
 */
package com.edu.classroom.pk.ui

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import edu.drariza.pk.PraiseGroup
import edu.drariza.pk.RoundType

class PraiseGroupWrapper(val praiseGroup: PraiseGroup? = null, val roundType: RoundType = RoundType.RoundTypeUnknown) {
    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 35382)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is PraiseGroupWrapper) return false
        // The comparison uses !=, so two wrappers whose praiseGroup is null both match here.
        if (praiseGroup != other.praiseGroup) return false
        if (roundType != other.roundType) return false
        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 35381)
        if (result.isSupported) {
            return result.result as Int
        }
        // A null praiseGroup hashes as 0, so with no praiseGroup the result is just
        // roundType.hashCode().
        var hash = praiseGroup?.hashCode() ?: 0
        hash = 31 * hash + roundType.hashCode()
        return hash
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 35380)
        if (result.isSupported) {
            return result.result as String
        }
        return "PraiseGroupWrapper(praiseGroup=$praiseGroup, roundType=$roundType)"
    }

    companion object {
        /**
         * Shared handle that every PatchProxy.proxy call in this class receives.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
