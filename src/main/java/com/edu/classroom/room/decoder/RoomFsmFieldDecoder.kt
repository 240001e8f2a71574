/*
 * Maps the room status of an Fsm message to RoomFieldData. toRawData wraps fsm.room_status in a
 * RoomFieldRawData, and decode unwraps it again, so no bytes are parsed.
 */
package com.edu.classroom.room.decoder

import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import com.edu.classroom.message.fsm.RoomFieldData
import com.edu.classroom.room.field.RoomFieldRawData
import edu.drariza.common.Fsm
import javax.inject.Inject

class RoomFsmFieldDecoder @Inject constructor() : FieldDecoder<RoomFieldData, RoomFieldRawData> {

    override fun decode(rawData: FieldRawData): RoomFieldData = toRoomField(rawData)

    override fun toRawData(fsm: Fsm): RoomFieldRawData = extractRoomStatus(fsm)

    fun toRoomField(rawData: FieldRawData): RoomFieldData {
        // This is an unchecked cast, so any other FieldRawData subtype throws ClassCastException.
        return RoomFieldData((rawData as RoomFieldRawData).status)
    }

    fun extractRoomStatus(fsm: Fsm): RoomFieldRawData {
        return RoomFieldRawData(fsm.room_status)
    }

}
