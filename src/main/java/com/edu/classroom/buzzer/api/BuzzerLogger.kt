/*
 * Logs buzzer events through a ClassroomLogger built with the name buzzer. Each method packs its
 * arguments into a Bundle under fixed keys and passes it to info with its own event name. Each
 * method first calls PatchProxy.proxy and returns without logging when the result isSupported.
 */
package com.edu.classroom.buzzer.api

import android.os.Bundle
import com.edu.classroom.base.log.ClassroomLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object BuzzerLogger : ClassroomLogger("buzzer") {

    /**
     * Shared by the PatchProxy.proxy calls below; it starts null.
     */
    @JvmField
    public var changeQuickRedirect: ChangeQuickRedirect? = null

    fun sendNewBuzzerId(buzzerId: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(buzzerId), this, changeQuickRedirect, false, 25997).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("buzzer_id", buzzerId)
        info("new_buzzer_id", bundle)
    }

    fun sendBuzzerStatus(buzzerId: String, buzzerSwitch: Int, buzzerStatus: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(buzzerId, buzzerSwitch, buzzerStatus),
                this,
                changeQuickRedirect,
                false,
                25998
            ).isSupported
        ) {
            return
        }
        val bundle = Bundle()
        bundle.putString("buzzer_id", buzzerId)
        // Switch and status are logged as raw ints, not as BuzzerSwitch or BuzzerStatus values.
        bundle.putInt("buzzer_switch", buzzerSwitch)
        bundle.putInt("buzzer_status", buzzerStatus)
        info("notify_buzzer_status", bundle)
    }

    fun sendRequestSuccess(buzzerId: String, isWinner: Boolean) {
        // The proxy gets isWinner as a byte, 1 for true and 0 for false, while the bundle keeps it
        // as a boolean.
        if (PatchProxy.proxy(
                arrayOf<Any?>(buzzerId, (if (isWinner) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                26000
            ).isSupported
        ) {
            return
        }
        val bundle = Bundle()
        bundle.putString("buzzer_id", buzzerId)
        bundle.putBoolean("isWinner", isWinner)
        info("request_buzzer_success", bundle)
    }

    fun sendRequestFailed(buzzerId: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(buzzerId), this, changeQuickRedirect, false, 26001).isSupported) {
            return
        }
        val bundle = Bundle()
        bundle.putString("buzzer_id", buzzerId)
        info("request_buzzer_failed", bundle)
    }
}
