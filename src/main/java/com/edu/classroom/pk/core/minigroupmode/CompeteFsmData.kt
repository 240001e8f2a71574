/*
 * Pairs a CompeteData value with its FsmField status and gives the pair value semantics: equal
 * when both parts are equal, a hash consistent with that, and a readable string. Each override
 * asks PatchProxy first and returns a supported patch's result instead.
 */
package com.edu.classroom.pk.core.minigroupmode

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.FsmField
import edu.drariza.pk.CompeteData

class CompeteFsmData(val data: CompeteData, val status: FsmField.FieldStatus) {

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(other), this, patchRedirect, false, 35279)
        return if (proxyResult.isSupported) {
            proxyResult.result as Boolean
        } else if (this === other) {
            true
        } else if (other is CompeteFsmData && data == other.data && status == other.status) {
            true
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 35278)
        return if (proxyResult.isSupported) {
            proxyResult.result as Int
        } else {
            // Example: a data hash of 2 and a status hash of 5 give 31*2+5 = 67; large hashes wrap
            // silently in Int arithmetic.
            31 * data.hashCode() + status.hashCode()
        }
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 35277)
        return if (proxyResult.isSupported) {
            proxyResult.result as String
        } else "CompeteFsmData(data=$data, status=$status)"
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
