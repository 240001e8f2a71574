/*
 * Turns the close-info field of an Fsm message into typed close data. toRawData wraps
 * fsm.close_info in a CommonFieldRawData, and decode parses that wrapper's bytes with the
 * FsmCloseInfoData adapter. The field's status is kept beside the result.
 */
package com.edu.classroom.room.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import edu.drariza.common.Fsm
import edu.drariza.common.FsmCloseInfoData
import javax.inject.Inject

class CloseInfoFsmFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<FsmCloseInfoData>, CommonFieldRawData> {

    override fun decode(rawData: FieldRawData) = decodeCloseInfo(rawData)

    override fun toRawData(fsm: Fsm) = extractCloseInfoField(fsm)

    fun decodeCloseInfo(rawData: FieldRawData): CommonFieldData<FsmCloseInfoData> {
        // Any FieldRawData that is not a CommonFieldRawData throws ClassCastException.
        if (rawData is CommonFieldRawData) {
            return CommonFieldData(FsmCloseInfoData.ADAPTER.decode(rawData.field.data), rawData.field.status)
        } else {
            throw ClassCastException("CloseInfoFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
    }

    fun extractCloseInfoField(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.close_info)
    }
}
