/*
 * Converts the compete field of an FSM to and from typed data. toRawData wraps the Fsm's compete
 * field as CommonFieldRawData. decode parses that field's bytes with the CompeteData adapter and
 * pairs the result with the field's status.
 */
package com.edu.classroom.pk.core.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import edu.drariza.common.Fsm
import edu.drariza.pk.CompeteData
import javax.inject.Inject

class CompeteFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<CompeteData>, CommonFieldRawData> {
    override fun decode(data: FieldRawData): CommonFieldData<CompeteData> {
        return decodeCompeteData(data)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return wrapCompeteField(fsm)
    }

    fun decodeCompeteData(data: FieldRawData): CommonFieldData<CompeteData> {
        // Throws for any other raw data type rather than returning a default, and errors from the
        // adapter's decode also propagate to the caller.
        if (data !is CommonFieldRawData) {
            throw ClassCastException("CompeteFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }

        val decoded = CompeteData.ADAPTER.decode(data.field.data)
        val status = data.field.status
        return CommonFieldData(decoded, status)
    }

    fun wrapCompeteField(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.compete)
    }
}
