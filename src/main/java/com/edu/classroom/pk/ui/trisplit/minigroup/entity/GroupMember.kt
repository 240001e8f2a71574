/*
 * Display entry for one member of a mini group: name, avatar URL, whether they are in the fastest
 * list, and whether they are the current account's user. MiniGroup.MiniGroupFactory builds these
 * entries. Equality and hashing span all four fields after a PatchProxy.proxy check.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.entity

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class GroupMember(val userName: String, val avatarUrl: String, val isFastest: Boolean, val isSelected: Boolean) {
    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 35393)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GroupMember) return false
        // The factory falls back to empty strings, and those compare equal, so two members who
        // both lack basic info and share both flags are equal.
        if (userName != other.userName) return false
        if (avatarUrl != other.avatarUrl) return false
        if (isFastest != other.isFastest) return false
        if (isSelected != other.isSelected) return false
        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 35392)
        if (result.isSupported) {
            return result.result as Int
        }
        var hash = userName.hashCode()
        hash = 31 * hash + avatarUrl.hashCode()
        // Each boolean folds in as 1 or 0. For example, two members that differ only in isSelected
        // get hashes that differ by exactly 1.
        hash = 31 * hash + (if (isFastest) 1 else 0)
        hash = 31 * hash + (if (isSelected) 1 else 0)
        return hash
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 35391)
        if (result.isSupported) {
            return result.result as String
        }
        return "GroupMember(userName=$userName, avatarUrl=$avatarUrl, isFastest=$isFastest, isSelected=$isSelected)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
