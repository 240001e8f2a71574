/*
 * Receives audit updates through two separate callbacks, one for AuditInfo and one for
 * FsmAuditInfoData.
 */
package com.edu.classroom.room

import edu.drariza.common.AuditInfo
import edu.drariza.common.FsmAuditInfoData

interface AuditInfoListener {
    fun onAuditInfo(auditInfo: AuditInfo)
    fun onFsmAuditInfo(fsmAuditInfo: FsmAuditInfoData)
}
