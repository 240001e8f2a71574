/*
 * Turns the audit field of an Fsm message into typed audit data. toRawData wraps fsm.audit in a
 * CommonFieldRawData, and decode parses that wrapper's bytes with the FsmAuditInfoData adapter.
 * The field's status is kept next to the decoded value.
 */
package com.edu.classroom.room.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import edu.drariza.common.Fsm
import edu.drariza.common.FsmAuditInfoData
import javax.inject.Inject

class AuditInfoFsmFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<FsmAuditInfoData>, CommonFieldRawData> {

    override fun decode(rawData: FieldRawData): CommonFieldData<FsmAuditInfoData> = decodeAuditInfo(rawData)

    override fun toRawData(fsm: Fsm): CommonFieldRawData = extractAuditField(fsm)

    fun decodeAuditInfo(rawData: FieldRawData): CommonFieldData<FsmAuditInfoData> {
        // Only a CommonFieldRawData carries the encoded bytes and the status, so any other input
        // throws ClassCastException instead of being decoded.
        if (rawData is CommonFieldRawData) {
            return CommonFieldData(FsmAuditInfoData.ADAPTER.decode(rawData.field.data), rawData.field.status)
        } else {
            throw ClassCastException("CloseInfoFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
    }

    fun extractAuditField(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.audit)
    }
}
