/*
 * Raw room-status field: matches is true only for another RoomFieldRawData with the same status.
 */
package com.edu.classroom.room.field

import com.edu.classroom.message.fsm.FieldRawData
import edu.drariza.common.Fsm

data class RoomFieldRawData(val status: Fsm.RoomStatus) : FieldRawData {
    override fun matches(key: Any?): Boolean {
        return key is RoomFieldRawData && status == key.status
    }
}
