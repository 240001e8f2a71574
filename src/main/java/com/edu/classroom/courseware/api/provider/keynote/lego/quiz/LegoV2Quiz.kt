/*
 * Configures a quiz controller for the lego_v2 template with a Quiz_Lego_V2 bridge, the Lego2
 * gecko cache config and LEGO_V2 mode. Both filters accept only interactive sync data whose
 * operator id isOperator does not match. Statuses must also be newer than statusSeqId.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import com.edu.classroom.base.gecko.GeckoCacheConfigType
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.JsBridgeModule
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule
import edu.drariza.page.GroupInteractiveEvent
import edu.drariza.page.GroupInteractiveStatusInfo
import edu.drariza.page.SyncDataType

class LegoV2Quiz : QuizWebController("lego_v2") {
    private val jsBridge: JsBridgeModule = LegoJsBridgeModule(this, "Quiz_Lego_V2")
    override val eventFilter: (GroupInteractiveEvent) -> Boolean = l@{ event ->
        if (event.sync_data_type != SyncDataType.SyncDataTypeInteractive) {
            return@l false
        }
        val operatorId = event.operator_id
        return@l !isOperator(operatorId)
    }
    override val statusFilter: (GroupInteractiveStatusInfo) -> Boolean = l@{ status ->
        if (status.sync_data_type != SyncDataType.SyncDataTypeInteractive) {
            return@l false
        }
        val seqId = status.seq_id
        // For example, with statusSeqId 5, a status with seq_id 5 or 4 is dropped and one with 6
        // passes, so repeated or older statuses are ignored.
        if (seqId <= statusSeqId) {
            return@l false
        }
        return@l !isOperator(status.operator_id)
    }

    override val bridge: JsBridgeModule get() {
        return jsBridge
    }

    override fun getCacheConfig(): GeckoCacheConfigType {
        return GeckoCacheConfigType.Lego2
    }

    override fun getQuizMode(): LegoQuizMode {
        return LegoQuizMode.LEGO_V2
    }
}
