/*
 * Pairs a raw link-mic field with its snapshot update time.
 */
package com.edu.aperture.model

import com.edu.classroom.message.fsm.FieldRawData
import edu.drariza.common.FsmField

data class LinkMicFieldRawData(
    val updateTimeMs: Long,
    val field: FsmField
) : FieldRawData {
    /**
     * The result is true only when both the field and the update time match, so a new time alone
     * counts as a change.
     */
    override fun matches(other: Any?): Boolean {
        return other is LinkMicFieldRawData && field == other.field && updateTimeMs == other.updateTimeMs
    }
}
