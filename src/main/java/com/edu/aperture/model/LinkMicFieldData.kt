/*
 * Holds one decoded link-mic field, whose data is null unless the status was LinkMicOn.
 */
package com.edu.aperture.model

import com.edu.classroom.message.fsm.DecodedField
import edu.drariza.common.FsmField
import edu.drariza.stage.LinkMicData

data class LinkMicFieldData(
    val seqId: Long,
    val updateTimeMs: Long,
    val data: LinkMicData?,
    val status: FsmField.FieldStatus,
) : DecodedField
