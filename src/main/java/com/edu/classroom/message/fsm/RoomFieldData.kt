/*
 * Carries the decoded room status of an Fsm packet as a field value.
 */
package com.edu.classroom.message.fsm

import com.meituan.robust.ChangeQuickRedirect
import edu.drariza.common.Fsm

data class RoomFieldData(val status: Fsm.RoomStatus) : DecodedField {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
