/*
 * Wraps one raw FsmField pulled out of an Fsm packet. matches compares two wrappers by equality of
 * their fields, but first lets a supported PatchProxy hot patch answer instead.
 */
package com.edu.classroom.message.fsm

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.FsmField

data class CommonFieldRawData(val field: FsmField) : FieldRawData {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
    override fun matches(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other),
                this, patchRedirect, false, 34485)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            // Null or any other FieldRawData type yields false.
            other is CommonFieldRawData && field == other.field
        }
    }
}
