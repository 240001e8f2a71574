/*
 * Turns the envelope part of an FSM snapshot into typed data in two steps: toRawData lifts
 * fsm.envelope into a CommonFieldRawData, and decode then parses that field's bytes as
 * EnvelopeFsmData and keeps its status beside the result. decode only delegates to decodeField, so
 * the patch check in decodeField covers both entry points.
 */
package com.edu.classroom.envelope.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.Fsm
import edu.drariza.envelope.EnvelopeFsmData
import javax.inject.Inject

class EnvelopeFsmFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<EnvelopeFsmData>, CommonFieldRawData> {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        val result = PatchProxy.proxy(arrayOf(fsm), this, changeQuickRedirect, false, 30767)
        if (result.isSupported) {
            return result.result as CommonFieldRawData
        }
        val data = fsm.envelope
        return CommonFieldRawData(data)
    }

    override fun decode(data: FieldRawData): CommonFieldData<EnvelopeFsmData> {
        return decodeField(data)
    }

    fun decodeField(data: FieldRawData): CommonFieldData<EnvelopeFsmData> {
        val result = PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 30766)
        if (result.isSupported) {
            return result.result as CommonFieldData<EnvelopeFsmData>
        }
        // Any other FieldRawData subtype is rejected with a ClassCastException instead of being
        // parsed.
        val rawData = if (data is CommonFieldRawData) {
            data
        } else {
            throw ClassCastException("EnvelopeFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
        // Parsing failures from ADAPTER.decode propagate to the caller; the field status is passed
        // along unchanged.
        return CommonFieldData(EnvelopeFsmData.ADAPTER.decode(rawData.field.data), rawData.field.status)
    }
}
