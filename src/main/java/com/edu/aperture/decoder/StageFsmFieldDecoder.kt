/*
 * Turns the stage field of an FSM snapshot into a decoded Stage. toRawData picks fsm.stage into a
 * CommonFieldRawData, and decode checks that type and parses its bytes. Unlike the link-mic
 * decoder, it keeps no update time or sequence id.
 */
package com.edu.aperture.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import edu.drariza.common.Fsm
import edu.drariza.stage.Stage
import javax.inject.Inject

class StageFsmFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<Stage>, CommonFieldRawData> {
    override fun decode(data: FieldRawData): CommonFieldData<Stage> {
        return decodeStageField(data)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return toStageRawData(fsm)
    }

    fun decodeStageField(data: FieldRawData): CommonFieldData<Stage> {
        // runtime type check of `data`
        if (data !is CommonFieldRawData) {
            throw ClassCastException("StageFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
        // The payload is parsed whatever the status is, so the field's bytes must hold a valid
        // Stage message in every status.
        val stage =
            Stage.ADAPTER.decode(data.field.data)
        val status = data.field.status
        return CommonFieldData(stage, status)
    }

    fun toStageRawData(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.stage)
    }
}
