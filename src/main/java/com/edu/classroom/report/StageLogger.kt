/*
 * Records classroom stage and link-mic events as structured info-level log entries. Each method
 * packs its arguments into a fresh Bundle under fixed keys and logs it through ApertureLogger
 * under one event name, such as on_stage or linkmic_order. The methods keep no state and may be
 * called in any order. Nullable arguments are replaced by fixed defaults before logging.
 */
package com.edu.classroom.report

import android.os.Bundle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object StageLogger {
    // Robust hot-patch hook
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Logs on_stage with uid, name and serial_number. The Int is boxed with Integer.valueOf for
     * the redirect check, so a serial number of 3 is passed as Integer 3.
     */
    fun reportOnStage(uid: String, name: String, serialNumber: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(uid, name, Integer.valueOf(serialNumber)), this, changeQuickRedirect, false, 34349).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("uid", uid)
        bundle.putString("name", name)
        bundle.putInt("serial_number", serialNumber)
        ApertureLogger.i("on_stage", bundle)
    }

    /**
     * Counterpart of reportOnStage; it carries no serial number.
     */
    fun reportOffStage(uid: String, name: String) {
        if (PatchProxy.proxy(arrayOf<Any>(uid, name), this, changeQuickRedirect, false, 34350).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("uid", uid)
        bundle.putString("name", name)
        ApertureLogger.i("off_stage", bundle)
    }

    /**
     * Logs frame_out with only the uid, and reportFrameOutBack logs the matching frame_out_back
     * the same way.
     */
    fun reportFrameOut(uid: String) {
        if (PatchProxy.proxy(arrayOf<Any>(uid), this, changeQuickRedirect, false, 34354).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("uid", uid)
        ApertureLogger.i("frame_out", bundle)
    }

    fun reportFrameOutBack(uid: String) {
        if (PatchProxy.proxy(arrayOf<Any>(uid), this, changeQuickRedirect, false, 34356).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("uid", uid)
        ApertureLogger.i("frame_out_back", bundle)
    }

    /**
     * The student id string is stored under the users key, not under a key named after it.
     */
    fun reportStageSeqIdChange(seqId: Long, fsmStudentIds: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(seqId, fsmStudentIds), this, changeQuickRedirect, false, 34357).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putLong("seqId", seqId)
        bundle.putString("users", fsmStudentIds)
        ApertureLogger.i("stage_seqid_change", bundle)
    }

    /**
     * Booleans reach the redirect check as bytes, 1 for true and 0 for false. A null seqId is
     * logged as 0 and a null linkId as an empty string, so seqId null with linkId "L1" gives
     * seqId=0 and linkId=L1, and data goes under users.
     */
    fun reportLinkmicSeqIdChange(seqId: Long?, linkId: String?, isOpen: Boolean, type: String, data: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(seqId, linkId, (if (isOpen) 1 else 0).toByte(), type, data), this, changeQuickRedirect, false, 34358).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putLong("seqId", seqId ?: 0L)
        bundle.putString("linkId", linkId ?: "")
        bundle.putBoolean("isOpen", isOpen)
        bundle.putString("type", type)
        bundle.putString("users", data)
        ApertureLogger.i("linkmic_seqid_change", bundle)
    }

    /**
     * The raw user-state string is logged under users, the same key the seq-id reports use.
     */
    fun reportUserStateUpdate(data: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 34359).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("users", data)
        ApertureLogger.i("user_state_update", bundle)
    }

    fun reportShowLinkmic(type: String, handUpEnable: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(type, (if (handUpEnable) 1 else 0).toByte()), this, changeQuickRedirect, false, 34360).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("type", type)
        bundle.putBoolean("hand_up_enable", handUpEnable)
        ApertureLogger.i("show_linkmic", bundle)
    }

    /**
     * Records the audio and video status strings at the start of an apply; reportApplyLinkmicEnd
     * logs them again together with success and order.
     */
    fun reportApplyLinkmicBegin(linkMicId: String, audioStatus: String, videoStatus: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(linkMicId, audioStatus, videoStatus), this, changeQuickRedirect, false, 34361).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("linkMicId", linkMicId)
        bundle.putString("audioStatus", audioStatus)
        bundle.putString("videoStatus", videoStatus)
        ApertureLogger.i("apply_linkmic_begin", bundle)
    }

    /**
     * order is logged as given, unlike in reportLinkmicOrder, which substitutes -1 for a missing
     * value.
     */
    fun reportApplyLinkmicEnd(linkMicId: String, success: Boolean, order: Int, audioStatus: String, videoStatus: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(linkMicId, (if (success) 1 else 0).toByte(), order, audioStatus, videoStatus), this, changeQuickRedirect, false, 34362).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("linkMicId", linkMicId)
        bundle.putBoolean("success", success)
        bundle.putInt("order", order)
        bundle.putString("audioStatus", audioStatus)
        bundle.putString("videoStatus", videoStatus)
        ApertureLogger.i("apply_linkmic_end", bundle)
    }

    fun reportUnapplyLinkmicStart(linkMicId: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(linkMicId), this, changeQuickRedirect, false, 34363).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("linkMicId", linkMicId)
        ApertureLogger.i("unapply_linkmic_start", bundle)
    }

    /**
     * Logs unapply_linkmic_end with the outcome; no order is recorded for an unapply.
     */
    fun reportUnapplyLinkmicEnd(linkMicId: String, success: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(linkMicId, (if (success) 1 else 0).toByte()), this, changeQuickRedirect, false, 34364).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("linkMicId", linkMicId)
        bundle.putBoolean("success", success)
        ApertureLogger.i("unapply_linkmic_end", bundle)
    }

    fun reportLinkmicOrder(linkMicId: String, order: Int?, success: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(linkMicId, order, (if (success) 1 else 0).toByte()), this, changeQuickRedirect, false, 34366).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("linkMicId", linkMicId)
        // A null order is logged as -1, so order=null with success=false records order=-1 and
        // success=false.
        bundle.putInt("order", order ?: -1)
        bundle.putBoolean("success", success)
        ApertureLogger.i("linkmic_order", bundle)
    }

    /**
     * Uses the snake_case keys linkmic_id, linkmic_type and trace_id, unlike the linkMicId key of
     * the apply and unapply events, so the same id appears under two key spellings across these
     * events.
     */
    fun reportLinkmicUpmicBegin(linkMicId: String, linkType: String, traceId: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(linkMicId, linkType, traceId), this, changeQuickRedirect, false, 34367).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("linkmic_id", linkMicId)
        bundle.putString("linkmic_type", linkType)
        bundle.putString("trace_id", traceId)
        ApertureLogger.i("linkmic_upmic_begin", bundle)
    }

    /**
     * Mirrors reportLinkmicUpmicBegin key for key; only the event name linkmic_downmic_begin
     * differs.
     */
    fun reportLinkmicDownmicBegin(linkMicId: String, linkType: String, traceId: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(linkMicId, linkType, traceId), this, changeQuickRedirect, false, 34368).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("linkmic_id", linkMicId)
        bundle.putString("linkmic_type", linkType)
        bundle.putString("trace_id", traceId)
        ApertureLogger.i("linkmic_downmic_begin", bundle)
    }
}
