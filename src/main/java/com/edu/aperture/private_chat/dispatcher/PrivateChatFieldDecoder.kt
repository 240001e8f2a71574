/*
 * Moves the private_chat field of an Fsm in both directions. toRawData wraps it as
 * CommonFieldRawData, and decode turns such raw data into a CommonFieldData holding the decoded
 * PrivateChatData and the raw status. The interface overrides simply delegate to the public
 * decodeField and toRawData2.
 */
package com.edu.aperture.private_chat.dispatcher

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import edu.drariza.common.Fsm
import edu.drariza.stage.PrivateChatData
import javax.inject.Inject

class PrivateChatFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<PrivateChatData>, CommonFieldRawData> {

    override fun decode(data: FieldRawData): CommonFieldData<PrivateChatData> {
        return decodeField(data)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return toRawData2(fsm)
    }

    fun decodeField(data: FieldRawData): CommonFieldData<PrivateChatData> {
        // Any other FieldRawData subtype is rejected with an exception rather than returning a
        // result.
        if (data !is CommonFieldRawData) {
            throw ClassCastException("SaleFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
        val field = data.field
        // The status is passed through unconverted, and consumers map it themselves.
        val fieldData = PrivateChatData.ADAPTER.decode(field.data)
        val rawStatus = field.status
        return CommonFieldData(fieldData, rawStatus)
    }

    fun toRawData2(fsm: Fsm) = CommonFieldRawData(fsm.private_chat)

}
