/*
 * Pairs a round's member info (TeamRoundGroupInfo) with its CompeteGroup result, and
 * MiniGroup.MiniGroupFactory reads both to build a MiniGroup. Only competeInfo can be reassigned
 * after construction. Equality, hash and toString cover both fields, and each first defers to
 * PatchProxy.proxy when it reports isSupported.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.entity

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import edu.drariza.pk.CompeteGroup
import edu.drariza.pk.TeamRoundGroupInfo

class GroupInfo(val memberInfo: TeamRoundGroupInfo, competeInfo: CompeteGroup) {
    var competeInfo: CompeteGroup = competeInfo
        set(value) {
            // When the proxy reports isSupported, the assignment is skipped and the previous
            // CompeteGroup stays in place.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 35383).isSupported) {
                return
            }
            field = value
        }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 35388)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GroupInfo) return false
        if (memberInfo != other.memberInfo) return false
        if (competeInfo != other.competeInfo) return false
        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 35387)
        if (result.isSupported) {
            return result.result as Int
        }
        var hash = memberInfo.hashCode()
        // The hash reads the mutable competeInfo, so reassigning it changes the hash of an
        // instance already held in a hash-based set or used as a map key.
        hash = 31 * hash + competeInfo.hashCode()
        return hash
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 35386)
        if (result.isSupported) {
            return result.result as String
        }
        return "GroupInfo(memberInfo=$memberInfo, competeInfo=$competeInfo)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
