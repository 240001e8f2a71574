/*
 * Pairs a group interactive status with its sequence id and gives the pair value equality over
 * both fields. Each of equals, hashCode and toString first asks PatchProxy whether
 * changeQuickRedirect takes over that call, and returns the proxied result if so.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.page.GroupInteractiveStatusInfo

class GroupInteractiveStatusSnapshot(
    val seqId: Long,
    val status: GroupInteractiveStatusInfo?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 29128)
        if (result.isSupported) {
            return (result.result as Boolean)
        }
        return this === other ||
            (other is GroupInteractiveStatusSnapshot &&
                seqId == other.seqId &&
                status == other.status)
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 29127)
        if (result.isSupported) {
            return (result.result as Int)
        }
        // A null status contributes 0, so two snapshots with the same seqId and a null status hash
        // equally, which keeps hashCode consistent with equals.
        return seqId.hashCode() * 31 + (status?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 29126)
        if (result.isSupported) {
            return (result.result as String)
        }
        return "GroupInteractiveStatus(seqId=$seqId, status=$status)"
    }
}
