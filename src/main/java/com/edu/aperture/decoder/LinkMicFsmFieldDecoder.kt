/*
 * Converts the link-mic field of an FSM snapshot into a typed value in two steps. toRawData keeps
 * the snapshot's update time and link_mic field, and decode checks that raw type and returns the
 * sequence id, update time, status and payload. The interface overrides only forward to the public
 * helpers.
 */
package com.edu.aperture.decoder

import com.edu.aperture.model.LinkMicFieldData
import com.edu.aperture.model.LinkMicFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.stage.LinkMicData
import javax.inject.Inject

class LinkMicFsmFieldDecoder @Inject constructor() : FieldDecoder<LinkMicFieldData, LinkMicFieldRawData> {
    override fun decode(data: FieldRawData): LinkMicFieldData {
        return decodeLinkMicField(data)
    }

    override fun toRawData(fsm: Fsm): LinkMicFieldRawData {
        return toLinkMicRawData(fsm)
    }

    fun decodeLinkMicField(data: FieldRawData): LinkMicFieldData {
        // runtime type check of `data`
        if (data !is LinkMicFieldRawData) {
            // Any other FieldRawData subtype gets this exception instead of a null result.
            throw ClassCastException("LinkMicFsmFieldDecoder: Parameter data should be a LinkMicFieldRawData!")
        }
        val seqId = data.field.seq_id
        val updateTimeMs = data.updateTimeMs
        val status = data.field.status
        // the payload is only decoded while the link mic is on
        val linkMicData =
            if (data.field.status == FsmField.FieldStatus.LinkMicOn) {
                // Any status other than LinkMicOn leaves data null, so consumers must check status
                // or null before reading it.
                LinkMicData.ADAPTER.decode(data.field.data)
            } else {
                null
            }
        return LinkMicFieldData(
            seqId,
            updateTimeMs,
            linkMicData,
            status,
        )
    }

    fun toLinkMicRawData(fsm: Fsm): LinkMicFieldRawData {
        // The arguments follow the constructor order: update time first, then the field.
        return LinkMicFieldRawData(
            fsm.update_time_ms,
            fsm.link_mic,
        )
    }
}
