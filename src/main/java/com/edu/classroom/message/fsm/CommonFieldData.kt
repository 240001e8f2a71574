/*
 * Pairs a decoded FSM field value of any type with the status taken from its raw FsmField.
 */
package com.edu.classroom.message.fsm

import com.meituan.robust.ChangeQuickRedirect
import edu.drariza.common.FsmField

data class CommonFieldData<T>(val data: T, val status: FsmField.FieldStatus) : DecodedField {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
