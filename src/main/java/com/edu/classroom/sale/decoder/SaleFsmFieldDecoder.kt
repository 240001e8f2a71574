/*
 * Converts the sale field of an FSM message between raw and decoded form. decode hands its input
 * to decodeField, which parses the bytes with SaleFsmData.ADAPTER. toRawData wraps the Fsm's sale
 * field.
 */
package com.edu.classroom.sale.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import edu.drariza.common.Fsm
import edu.drariza.sale.SaleFsmData
import javax.inject.Inject

class SaleFsmFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<SaleFsmData>, CommonFieldRawData> {

    override fun decode(data: FieldRawData): CommonFieldData<SaleFsmData> {
        return decodeField(data)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return wrapField(fsm)
    }

    fun decodeField(data: FieldRawData): CommonFieldData<SaleFsmData> {
        if (data !is CommonFieldRawData) {
            // Any other FieldRawData subtype fails here instead of being decoded.
            throw ClassCastException("SaleFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
        // The status is copied unchanged, and any exception the adapter throws reaches the caller.
        return CommonFieldData(
            SaleFsmData.ADAPTER.decode(data.field.data), data.field.status
        )
    }

    fun wrapField(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.sale)
    }
}
